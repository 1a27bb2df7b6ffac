/*
 * Collects every argument whose parameter carries the Audit annotation into the configuration's
 * audit item list. The partial result is left as it came in.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.api.audit.Audit;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory
			.getLogger(AuditConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy,
			Method method, Object[] args, Object partialResult)
			throws SupplyException {
		for (int argIdx = 0; argIdx < method.getParameterCount(); argIdx++) {
			Audit audit = method.getParameters()[argIdx].getAnnotation(Audit.class);
			if (audit != null) {
				// Items are appended in parameter declaration order. Null arguments are appended
				// too, since nothing checks them before add.
				conf.getAuditItems().add(args[argIdx]);
				logger.debug("Parameter annotation, Audit : "+audit.annotationType().getName()+", Value : "+args[argIdx]);
			}
		}
		return partialResult;
	}
}
