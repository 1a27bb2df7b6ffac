package com.lorlara.supply.dataaccess;

import java.util.List;

/**
 * A page of rows, with the count of all the rows that the query matches before pagination.
 */
public class QueryResult<T> {
	private final List<T> data;
	private final int count;

	public QueryResult(List<T> data, int count) {
		this.data = data;
		this.count = count;
	}

	public List<T> getData() {
		return data;
	}

	public int getCount() {
		return count;
	}
}
