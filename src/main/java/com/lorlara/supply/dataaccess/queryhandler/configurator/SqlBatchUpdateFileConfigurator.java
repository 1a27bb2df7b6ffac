/*
 * When the DAO method carries SqlBatchFile, marks the configuration as a batch update and loads
 * the SQL text from the named file through the inherited readSQLFile. It then applies
 * loadQueryConfigs for the same file name. Without the annotation the configuration is left as it
 * was.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.Messages;
import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.SqlBatchFile;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates batch update SQL query string from sql query file for method
 * 
 */
public class SqlBatchUpdateFileConfigurator extends AbstractFileConfigurator {

	private Logger logger = LoggerFactory
			.getLogger(SqlBatchUpdateFileConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		try {
			SqlBatchFile sqlBatchFileAnnotation = method.getAnnotation(SqlBatchFile.class);
			if (sqlBatchFileAnnotation != null) {
				// The query type is set before the file is read, so it stays BATCH_UPDATE even
				// when reading then fails.
				conf.setQueryType(JDBIQueryConfiguration.QUERY_TYPE.BATCH_UPDATE);

				String sqlFileName = sqlBatchFileAnnotation.value();
				conf.setStatement(readSQLFile(sqlFileName));
				loadQueryConfigs(conf, sqlFileName);
			}
			return partialResult;
		} catch (Exception e) {
			// Any failure, including one from loadQueryConfigs, becomes QUERY_FILE_NOT_FOUND
			// without the file name or the cause. The original exception survives only in the
			// error log.
			logger.error(e.getMessage(), e);
			throw new SupplyException(Messages.QUERY_FILE_NOT_FOUND);
		}
	}

}
