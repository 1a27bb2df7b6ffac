/*
 * Scans the invoked DAO method's parameters for the ApiQueryInput annotation and, where the
 * matching argument is a QueryParameter, stores it on the shared query configuration. The partial
 * result comes back unchanged, so this step acts only by changing the configuration.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.ApiQueryInput;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;
import com.lorlara.tech.core.api.v3.request.QueryParameter;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Set up {@link com.lorlara.tech.core.api.v3.request.QueryParameter } for API query
 * 
 */
public class ApiQueryInputConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory
			.getLogger(ApiQueryInputConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		// args is read by parameter position, so it must hold one entry per declared parameter.
		for (int argIdx = 0; argIdx < method.getParameterCount(); argIdx++) {
			ApiQueryInput apiQueryInput = method.getParameters()[argIdx].getAnnotation(ApiQueryInput.class);
			// The annotation and the runtime type must both match. An annotated argument that is
			// null or of another type is skipped. If several parameters qualify, the last one
			// wins, because each match calls the setter again.
			if (apiQueryInput != null && args[argIdx] instanceof QueryParameter) {
				conf.setQueryParameter((QueryParameter) args[argIdx]);
				logger.debug("Parameter annotation, ApiQueryInput : "+apiQueryInput.annotationType().getName()+", Value : "+args[argIdx]);
			}
		}
		return partialResult;
	}
}
