/*
 * Puts each argument whose parameter carries JDBI's Bind annotation into the configuration's named
 * parameters, keyed by the annotation's value. The partial result is returned untouched.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link DAOOperation} to set up {@link Bind} for parameters
 * of method
 * 
 */
public class BindParameterConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory
			.getLogger(BindParameterConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		for (int argIdx = 0; argIdx < method.getParameterCount(); argIdx++) {
			Bind bind = method.getParameters()[argIdx].getAnnotation(Bind.class);
			if (bind != null) {
				logger.debug("Parameter annotation, Bind : "+bind.annotationType().getName()+", Value : "+args[argIdx]);
				// The key is exactly bind.value(), so @Bind("orderId") with argument 7 stores
				// orderId mapped to 7. Null arguments are passed to put as well, and a repeated
				// name keeps the later argument.
				conf.getParams().put(bind.value(), args[argIdx]);
			}
		}
		return partialResult;
	}
}
