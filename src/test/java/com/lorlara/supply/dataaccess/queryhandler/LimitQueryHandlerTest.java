/*
 * Checks that LimitQueryHandler.limitQuery fills in and bounds a QueryParameter's paging in place.
 * With no LimitQuery it sets limit 50 and offset 0, a limit of 200 is cut to 50 with its null
 * offset becoming 0, and a limit of 20 is kept.
 */
package com.lorlara.supply.dataaccess.queryhandler;

import com.lorlara.tech.core.api.v3.request.LimitQuery;
import com.lorlara.tech.core.api.v3.request.QueryParameter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LimitQueryHandlerTest {

	@Test
	public void defaultsToFiftyRowsAndCapsAtFifty() throws Exception {
		QueryParameter query = new QueryParameter();
		LimitQueryHandler.limitQuery(query);
		assertEquals(Integer.valueOf(50), query.getLimitQuery().getLimit());
		assertEquals(Integer.valueOf(0), query.getLimitQuery().getOffset());

		query.setLimitQuery(new LimitQuery(200, null));
		LimitQueryHandler.limitQuery(query);
		assertEquals(Integer.valueOf(50), query.getLimitQuery().getLimit());
		assertEquals(Integer.valueOf(0), query.getLimitQuery().getOffset());

		// A limit under the cap passes through unchanged; the offset of 5 is not checked.
		query.setLimitQuery(new LimitQuery(20, 5));
		LimitQueryHandler.limitQuery(query);
		assertEquals(Integer.valueOf(20), query.getLimitQuery().getLimit());
	}
}
