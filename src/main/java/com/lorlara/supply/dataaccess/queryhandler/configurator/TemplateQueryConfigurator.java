/*
 * Takes the SQL text straight from JDBI's SqlQuery annotation on the method, marks the
 * configuration as a query and stores the text as the statement. No file is read, even though the
 * class extends AbstractFileConfigurator.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configures method for query attributes.
 * Looks for queries built on inline templates
 * 
 */
public class TemplateQueryConfigurator extends AbstractFileConfigurator {

	private Logger logger = LoggerFactory
			.getLogger(TemplateQueryConfigurator.class);
	
	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		SqlQuery sqlQueryAnnotation = method.getAnnotation(SqlQuery.class);

		if (sqlQueryAnnotation != null) {
			conf.setQueryType(JDBIQueryConfiguration.QUERY_TYPE.QUERY);
			String statement = sqlQueryAnnotation.value();
			logger.debug("Statement template query : "+statement);
			// The text is stored as written. Placeholders such as <name> are left for a later step
			// like DefineParameterConfigurator, and this overwrites any statement set earlier.
			conf.setStatement(statement);
		}
		return partialResult;
	}
}
