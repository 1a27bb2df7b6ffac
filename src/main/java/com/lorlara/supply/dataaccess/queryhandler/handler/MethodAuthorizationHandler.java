/*
 * Runs every manager named for the method against partialResult, in list order. The first refusal
 * throws and ends the call; with no managers, the result passes straight through.
 */
package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.authorization.AuthorizationManager;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

/**
 * Has the method's authorization managers judge the select's result, then passes it on.
 */
public class MethodAuthorizationHandler implements DAOOperation {

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		// No query type is checked, so the managers judge whatever partialResult holds here.
		for (AuthorizationManager authorizationManager : conf.getMethodAuthManagers()) {
			authorizationManager.authorize(conf.getAuthorizationContext(), partialResult);
		}
		return partialResult;
	}
}
