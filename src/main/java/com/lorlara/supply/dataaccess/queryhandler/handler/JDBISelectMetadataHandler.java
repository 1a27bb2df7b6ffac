/*
 * Counts the matching rows with a wrapping COUNT(*) query on the same handle and params. It then
 * wraps partialResult, which must already hold the page's list of rows, into a QueryResult.
 */
package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.QueryResult;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.skife.jdbi.v2.Query;
import org.skife.jdbi.v2.util.IntegerMapper;

/**
 * For a method that returns QueryResult, counts all the rows that the select matches before
 * pagination, and returns the rows with that count.
 */
public class JDBISelectMetadataHandler implements DAOOperation {

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		if (conf.getQueryType() != JDBIQueryConfiguration.QUERY_TYPE.QUERY
				|| !QueryResult.class.isAssignableFrom(method.getReturnType())) {
			return partialResult;
		}
		String statement = conf.getStatement();
		// PaginationHandler appends LIMIT_CLAUSE at the very end, so stripping it makes the count
		// cover every match rather than one page. An ORDER BY before it stays and does not change
		// the count.
		if (statement.endsWith(PaginationHandler.LIMIT_CLAUSE)) {
			statement = statement.substring(0, statement.length() - PaginationHandler.LIMIT_CLAUSE.length());
		}
		Query<Map<String, Object>> query = conf.getHandle().createQuery("SELECT COUNT(*) FROM (" + statement + ") counted");
		query.bindFromMap(conf.getParams());
		Integer count = query.map(IntegerMapper.FIRST).first();
		return new QueryResult((List) partialResult, count);
	}
}
