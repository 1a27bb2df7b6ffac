package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.google.common.io.ByteStreams;

/**
 * Base of the configurators that read a method's SQL from a file on the classpath.
 */
public abstract class AbstractFileConfigurator implements DAOOperation {

	protected String readSQLFile(String sqlFileName) throws IOException {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(sqlFileName)) {
			if (in == null) {
				throw new FileNotFoundException(sqlFileName);
			}
			return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Sets the query's properties from the bundle beside the SQL file with its base name
	 * (sql/items.sql: sql/items.properties), or to null where there is none.
	 */
	protected void loadQueryConfigs(JDBIQueryConfiguration conf, String sqlFileName) {
		String baseName = sqlFileName.replaceFirst("\\.sql$", "").replace('/', '.');
		try {
			conf.setQueryProperties(ResourceBundle.getBundle(baseName));
		} catch (MissingResourceException e) {
			conf.setQueryProperties(null);
		}
	}
}
