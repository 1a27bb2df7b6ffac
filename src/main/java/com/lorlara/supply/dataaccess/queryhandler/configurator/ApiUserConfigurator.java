/*
 * Copies the logged-in user's id into the query's named parameters. This happens when a DAO method
 * parameter carries the ApiUser annotation and its argument is an AuthUser. The partial result
 * passes through unchanged, and only the configuration's parameter map is written.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.ApiUser;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;
import com.lorlara.tech.core.auth.AuthUser;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiUserConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory.getLogger(ApiUserConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		for (int argIdx = 0; argIdx < method.getParameterCount(); argIdx++) {
			ApiUser apiUser = method.getParameters()[argIdx].getAnnotation(ApiUser.class);
			if (apiUser != null && args[argIdx] instanceof AuthUser) {
				// The id goes under the fixed key "loggedInUserId", so SQL refers to it by that
				// name. A later qualifying parameter replaces it.
				conf.getParams().put("loggedInUserId",((AuthUser) args[argIdx]).getUserId().getId());
				logger.debug("Parameter annotation, ApiUser : "+apiUser.annotationType().getName()+", Value : "+args[argIdx]);
			}
		}
		return partialResult;
	}
}
