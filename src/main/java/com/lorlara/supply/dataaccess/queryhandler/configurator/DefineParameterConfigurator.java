/*
 * Substitutes arguments annotated with JDBI's Define into the configuration's SQL text by
 * replacing angle-bracket placeholders. Since it reads the current statement, a step that sets the
 * statement has to run before this one.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.skife.jdbi.v2.sqlobject.customizers.Define;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Define placeholders in SQL
 * 
 */
public class DefineParameterConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory
			.getLogger(DefineParameterConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		for (int argIdx = 0; argIdx < method.getParameterCount(); argIdx++) {
			Define define = method.getParameters()[argIdx].getAnnotation(Define.class);
			if (define != null) {
				logger.debug("Parameter annotation, Define : "+define.annotationType().getName()+", Name : "+define.value()+", Value : "+args[argIdx]);
				// Every occurrence is replaced with String.valueOf of the argument. With
				// @Define("table") and "orders", "SELECT * FROM <table>" becomes "SELECT * FROM
				// orders", and a null argument inserts the text "null". The value is spliced into
				// the SQL text, not bound as a parameter, and a null statement makes replace throw
				// NullPointerException.
				conf.setStatement(conf.getStatement().replace("<"+define.value()+">", String.valueOf(args[argIdx])));
			}
		}
		return partialResult;
	}
}
