/*
 * Appends an ORDER BY to a select when the caller gave an order field. That field must be listed
 * in the query's properties, or the call fails with status 400.
 */
package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

/**
 * Sorts a select by the API caller's order field, whose column comes from the query's properties.
 */
public class OrderHandler implements DAOOperation {

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		if (conf.getQueryType() != JDBIQueryConfiguration.QUERY_TYPE.QUERY || conf.getQueryParameter() == null
				|| conf.getQueryParameter().getOrderBy() == null) {
			return partialResult;
		}
		String column = FilterHandler.column(conf.getQueryProperties(), conf.getQueryParameter().getOrderBy());
		// For orderBy 'name' with name=item_name, this adds ' ORDER BY item_name DESC'. It has to
		// come before PaginationHandler's LIMIT clause for the SQL to be valid.
		conf.setStatement(conf.getStatement() + " ORDER BY " + column
				+ (conf.getQueryParameter().isOrderDescending() ? " DESC" : " ASC"));
		return partialResult;
	}
}
