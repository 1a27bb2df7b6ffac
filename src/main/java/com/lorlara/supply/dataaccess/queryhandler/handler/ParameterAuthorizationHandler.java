/*
 * Asks each argument's managers to approve it against the call's authorization context. The first
 * refusal throws and ends the call; otherwise partialResult passes through unchanged.
 */
package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.authorization.AuthorizationManager;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Has each parameter's authorization managers judge its argument before any SQL runs.
 */
public class ParameterAuthorizationHandler implements DAOOperation {

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		// The map is keyed by the argument object itself, each key paired with the managers named
		// on its parameter.
		for (Map.Entry<Object, List<AuthorizationManager>> entry : conf.getParameterAuthorizationManagersMap().entrySet()) {
			for (AuthorizationManager authorizationManager : entry.getValue()) {
				authorizationManager.authorize(conf.getAuthorizationContext(), entry.getKey());
			}
		}
		return partialResult;
	}
}
