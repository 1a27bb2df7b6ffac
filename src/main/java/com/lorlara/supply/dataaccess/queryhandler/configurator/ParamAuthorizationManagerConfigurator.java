/*
 * Builds authorization managers per argument. For every parameter carrying AuthManager, it creates
 * an instance of each listed AuthorizationManager class and stores the list in the configuration's
 * map. The map key is the argument object itself, not the parameter's position. Creation failures
 * are logged and rethrown as SupplyException, and unannotated parameters are ignored.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.authorization.AuthManager;
import com.lorlara.supply.dataaccess.authorization.AuthorizationManager;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configures {@link AuthorizationManager}s for parameters of a method
 * 
 */
public class ParamAuthorizationManagerConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory
			.getLogger(ParamAuthorizationManagerConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		try {
			for (int argIdx = 0; argIdx < method.getParameterCount(); argIdx++) {
				AuthManager authManager = method.getParameters()[argIdx].getAnnotation(AuthManager.class);
				if (authManager != null) {
					// A new list for each annotated parameter keeps the managers of different
					// arguments apart.
					List<AuthorizationManager> parameterAuthorizationManagers = new ArrayList<AuthorizationManager>();
					Class<? extends AuthorizationManager>[] parameterAuthorizationManagerClasses = authManager.value();
					for (Class<? extends AuthorizationManager> parameterAuthorizationManagerClass : parameterAuthorizationManagerClasses) {
						parameterAuthorizationManagers
								.add(parameterAuthorizationManagerClass
										.newInstance());
					}
					// Keying by the argument value means a later lookup must use that same
					// argument. Under the Map contract, a second argument equal to an earlier one
					// replaces that earlier list.
					conf.getParameterAuthorizationManagersMap().put(
							args[argIdx], parameterAuthorizationManagers);
				}
			}
			return partialResult;
		} catch (Exception e) {
			// Everything is caught, so a class without an accessible no-argument constructor ends
			// the whole step. Entries put for earlier parameters stay in the map.
			logger.error(e.getMessage(), e);
			throw new SupplyException(e);
		}
	}

}
