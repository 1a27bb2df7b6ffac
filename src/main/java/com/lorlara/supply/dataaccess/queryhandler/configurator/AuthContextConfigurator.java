/*
 * Finds the method parameter annotated with AuthContext and stores its argument as the
 * authorization context of the shared query configuration. The partial result is returned
 * unchanged.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.authorization.AuthContext;
import com.lorlara.supply.dataaccess.authorization.AuthorizationContext;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthContextConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory
			.getLogger(AuthContextConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		for (int argIdx = 0; argIdx < method.getParameterCount(); argIdx++) {
			AuthContext authContext = method.getParameters()[argIdx].getAnnotation(AuthContext.class);
			if (authContext != null) {
				// The cast is checked only at run time. An annotated argument of another type
				// throws ClassCastException, which leaves the method because there is no catch
				// here. A null passes the cast and is stored. If several parameters are annotated,
				// the last one is kept.
				conf.setAuthorizationContext((AuthorizationContext)args[argIdx]);
				logger.debug("Parameter annotation, AuthContext : "+authContext.annotationType().getName()+", Value : "+args[argIdx]);
			}
		}
		return partialResult;
	}
}
