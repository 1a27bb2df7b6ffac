/*
 * Stand-in for the maker's core library, which cannot be had: only the members that this
 * project calls.
 */
package com.lorlara.tech.core.api.v3.request;

/**
 * How many rows to return, and from which row on.
 */
public class LimitQuery {
	private Integer limit;
	private Integer offset;

	public LimitQuery(Integer limit, Integer offset) {
		this.limit = limit;
		this.offset = offset;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}
}
