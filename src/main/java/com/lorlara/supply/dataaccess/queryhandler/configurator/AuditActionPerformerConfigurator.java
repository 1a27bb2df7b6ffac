/*
 * Records which argument of the invoked DAO method acts as the audit action performer, chosen by
 * the AuditActionPerformer annotation on its parameter. The partial result is passed back
 * untouched.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.api.audit.AuditActionPerformer;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configures action performer for audit
 * 
 */
public class AuditActionPerformerConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory
			.getLogger(AuditActionPerformerConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy,
			Method method, Object[] args, Object partialResult)
			throws SupplyException {
		for (int argIdx = 0; argIdx < method.getParameterCount(); argIdx++) {
			AuditActionPerformer auditActionPerformer = method.getParameters()[argIdx].getAnnotation(AuditActionPerformer.class);
			// There is no type check here, unlike the ApiUser and ApiQueryInput steps. Any
			// annotated argument, null included, is handed to setActionPerformer. With more than
			// one annotated parameter, the last in declaration order is kept.
			if (auditActionPerformer != null) {
				conf.setActionPerformer(args[argIdx]);
				logger.debug("Parameter annotation, AuditActionPerformer : "+auditActionPerformer.annotationType().getName()+", Value : "+args[argIdx]);
			}
		}
		return partialResult;
	}
}
