/*
 * Reads the AuthManager annotation from the DAO method itself and creates one instance of every
 * AuthorizationManager class it lists. The instances are added to the configuration's method-level
 * manager list. Any failure while doing so is logged and rethrown wrapped in SupplyException, and
 * a method without the annotation leaves the configuration as it was.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.authorization.AuthManager;
import com.lorlara.supply.dataaccess.authorization.AuthorizationManager;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link DAOOperation} to setup {@link AuthorizationManager}
 * for a method
 * 
 */
public class AuthorizationManagerConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory
			.getLogger(AuthorizationManagerConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		try {
			AuthManager authManager = method.getAnnotation(AuthManager.class);
			if (authManager != null) {
				Class<? extends AuthorizationManager>[] authManagerClasses = authManager.value();
				logger.debug("Method annotation, AuthManager : "+authManager.annotationType().getName()+", Value : "+authManager.getClass());
				for (Class<? extends AuthorizationManager> authManagerClass : authManagerClasses) {
					// Each listed class needs an accessible no-argument constructor, and a fresh
					// manager is created on every invocation. They are appended in annotation
					// order: value {A.class, B.class} adds an A and then a B.
					conf.getMethodAuthManagers().add(
							authManagerClass.newInstance());
				}
			}
			return partialResult;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new SupplyException(e);
		}
	}

}
