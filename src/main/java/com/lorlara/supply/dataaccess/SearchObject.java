/*
 * Carries one Elasticsearch search's query, page and sort, read through getters.
 */
package com.lorlara.supply.dataaccess;

import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.sort.SortOrder;

/**
 * An Elasticsearch search: its query, page and sort.
 */
public class SearchObject {
	/**
	 * The defaults give every document, the first 50 hits, sorted by relevance score from high to
	 * low, with hits lacking the sort field placed last.
	 */
	private QueryBuilder queryBuilder = QueryBuilders.matchAllQuery();
	private int offset = 0;
	private int limit = 50;
	private String sortColumn = "_score";
	private SortOrder sortOrder = SortOrder.DESC;
	private String missing = "_last";

	public QueryBuilder getQueryBuilder() {
		return queryBuilder;
	}

	public int getOffset() {
		return offset;
	}

	public int getLimit() {
		return limit;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public SortOrder getSortOrder() {
		return sortOrder;
	}

	public String getMissing() {
		return missing;
	}
}
