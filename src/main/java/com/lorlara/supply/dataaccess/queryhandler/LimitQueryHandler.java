/*
 * Clamps a request's paging in place before a query runs. It fills in a default, caps the row
 * count at 50, and rejects negative offsets or non-positive limits with a 400 SupplyException.
 */
package com.lorlara.supply.dataaccess.queryhandler;

import com.lorlara.supply.Messages;
import com.lorlara.supply.SupplyException;
import com.lorlara.tech.core.api.v3.request.LimitQuery;
import com.lorlara.tech.core.api.v3.request.QueryParameter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LimitQueryHandler {
	private static final Logger logger = LoggerFactory.getLogger(LimitQueryHandler.class);
	/**
	 * Apply limit to avoid excessive returns
	 * 
	 * @param queryParameter
	 * @throws SupplyException
	 */
	public static void limitQuery(QueryParameter queryParameter) throws SupplyException {
		if (queryParameter == null)
			return;

		LimitQuery limitQuery = queryParameter.getLimitQuery();
		if (limitQuery == null) {
			// A missing limit query becomes 50 rows from offset 0 and is returned without the
			// checks below.
			limitQuery = new LimitQuery(50, 0);
			queryParameter.setLimitQuery(limitQuery);
			return;
		}
		int offset = 0;
		if (limitQuery.getOffset() != null) {
			offset = limitQuery.getOffset();
		}
		if (offset < 0) {
			throw new SupplyException(Messages.INVALID_OFFSET, 400);
		}
		limitQuery.setOffset(offset);

		// A null limit, or one of 50 or more, becomes 50; for example 80 gives 50, 20 stays 20,
		// and 0 or -5 fails the next check.
		int limit = limitQuery.getLimit() != null && limitQuery.getLimit() < 50 ? limitQuery.getLimit() : 50;
		if (limit <= 0) {
			throw new SupplyException(Messages.INVALID_LIMIT, 400);
		}
		limitQuery.setLimit(limit);
	}
}
