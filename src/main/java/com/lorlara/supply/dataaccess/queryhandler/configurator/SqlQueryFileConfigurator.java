/*
 * When the DAO method carries SqlQueryFile, marks the configuration as a plain query, reads the
 * statement from the named file and applies loadQueryConfigs for that file. A method without the
 * annotation passes through with its configuration untouched.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.Messages;
import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.SqlQueryFile;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates query SQL query string from sql query file for method
 * 
 */
public class SqlQueryFileConfigurator extends AbstractFileConfigurator {

	private Logger logger = LoggerFactory
			.getLogger(SqlQueryFileConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		// This is declared outside the try so the catch can name the file. It stays empty if the
		// failure comes before the annotation value is read.
		String sqlFileName = "";
		try {
			SqlQueryFile sqlQueryFileAnnotation = 
					method.getAnnotation(SqlQueryFile.class);
			if (sqlQueryFileAnnotation != null) {
				conf.setQueryType(JDBIQueryConfiguration.QUERY_TYPE.QUERY);
				sqlFileName = sqlQueryFileAnnotation.value();
				conf.setStatement(readSQLFile(sqlFileName));
				loadQueryConfigs(conf, sqlFileName);
			}
			return partialResult;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Unlike the update and batch steps, the message carries the file name: a file
			// "orders.sql" yields QUERY_FILE_NOT_FOUND followed by " orders.sql". The cause is
			// only logged.
			throw new SupplyException(Messages.QUERY_FILE_NOT_FOUND+" "+sqlFileName);
		}
	}
}
