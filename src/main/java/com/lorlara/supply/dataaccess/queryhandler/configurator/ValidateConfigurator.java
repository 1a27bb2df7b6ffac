/*
 * Collects the arguments of Validate-annotated parameters into the configuration's list of items
 * to validate, so a later stage can check them. The partial result passes through unchanged.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.api.validation.Validate;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory
			.getLogger(ValidateConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy,
			Method method, Object[] args, Object partialResult)
			throws SupplyException {
		for (int argIdx = 0; argIdx < method.getParameterCount(); argIdx++) {
			Validate validate = method.getParameters()[argIdx].getAnnotation(Validate.class);
			if (validate != null) {
				// Arguments are appended in declaration order with no null or type check, so every
				// annotated argument, null included, is queued.
				conf.getItemsToValidate().add(args[argIdx]);
				logger.debug("Parameter annotation, Validate : "+validate.annotationType().getName()+", Value : "+args[argIdx]);
			}
		}
		return partialResult;
	}
}
