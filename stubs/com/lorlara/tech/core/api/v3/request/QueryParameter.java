/*
 * Stand-in for the maker's core library, which cannot be had: only the members that this
 * project calls.
 */
package com.lorlara.tech.core.api.v3.request;

import java.util.Map;

/**
 * An API caller's filter (field and value pairs), order and limit for a query.
 */
public class QueryParameter {
	private Map<String, Object> filter;
	private String orderBy;
	private boolean orderDescending;
	private LimitQuery limitQuery;

	public Map<String, Object> getFilter() {
		return filter;
	}

	public void setFilter(Map<String, Object> filter) {
		this.filter = filter;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public boolean isOrderDescending() {
		return orderDescending;
	}

	public void setOrderDescending(boolean orderDescending) {
		this.orderDescending = orderDescending;
	}

	public LimitQuery getLimitQuery() {
		return limitQuery;
	}

	public void setLimitQuery(LimitQuery limitQuery) {
		this.limitQuery = limitQuery;
	}
}
