/*
 * Adds named limit and offset parameters and a LIMIT clause to any select that has a
 * QueryParameter.
 */
package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;
import com.lorlara.supply.dataaccess.queryhandler.LimitQueryHandler;
import com.lorlara.tech.core.api.v3.request.LimitQuery;

import java.lang.reflect.Method;

/**
 * Applies the API caller's limit and offset, once LimitQueryHandler has checked and capped them.
 */
public class PaginationHandler implements DAOOperation {

	/**
	 * JDBISelectMetadataHandler matches this exact text, leading space included, at the end of the
	 * statement and strips it before counting, so any edit here affects both handlers.
	 */
	public static final String LIMIT_CLAUSE = " LIMIT :queryLimit OFFSET :queryOffset";

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		if (conf.getQueryType() != JDBIQueryConfiguration.QUERY_TYPE.QUERY || conf.getQueryParameter() == null) {
			return partialResult;
		}
		LimitQueryHandler.limitQuery(conf.getQueryParameter());
		LimitQuery limitQuery = conf.getQueryParameter().getLimitQuery();
		// These are bound as queryLimit and queryOffset, the names used in LIMIT_CLAUSE. With
		// limit 20 and offset 40, the select returns rows 41 to 60.
		conf.getParams().put("queryLimit", limitQuery.getLimit());
		conf.getParams().put("queryOffset", limitQuery.getOffset());
		conf.setStatement(conf.getStatement() + LIMIT_CLAUSE);
		return partialResult;
	}
}
