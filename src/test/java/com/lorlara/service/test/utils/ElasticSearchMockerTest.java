/*
 * Checks a mocking helper for the Elasticsearch client. The first test builds a search the way a
 * caller would, from the helper's SearchObject, and reads back the hits it was given. The second
 * checks the index-exists and get calls the helper answers. PowerMock prepares SortBuilders and
 * XContentBuilder so their static or final members can be stubbed, and it leaves JMX, XML and
 * logging packages to the system class loader.
 */
package com.lorlara.service.test.utils;

import com.lorlara.supply.dataaccess.SearchObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchType;
import org.elasticsearch.client.Client;
import org.elasticsearch.common.xcontent.XContentBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.sort.SortBuilders;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.powermock.core.classloader.annotations.PowerMockIgnore;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.junit4.PowerMockRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(PowerMockRunner.class)
@PrepareForTest({ SortBuilders.class, XContentBuilder.class })
@PowerMockIgnore({ "javax.management.*", "javax.xml.*", "org.xml.*", "org.w3c.*", "com.sun.org.apache.xerces.*", "ch.qos.logback.*", "org.slf4j.*" })
public class ElasticSearchMockerTest {

	@Test
	public void searchesServeTheGivenHitsInOrder() throws Exception {
		ElasticSearchMocker mocker = new ElasticSearchMocker();
		// The builder, query and source mocks of the search chain are set up before a response is
		// attached with mockSearchResponse.
		mocker.initMockSearchBuilder();
		mocker.initMockSearchQuery();
		mocker.initMockSearchSource();
		List<Map<String, Object>> hits = new ArrayList<>();
		for (String sku : Arrays.asList("a", "b", "c")) {
			// Each hit is a one-entry source map, so the order a, b, c can be read back through
			// the sku key.
			hits.add(Collections.<String, Object>singletonMap("sku", sku));
		}
		mocker.mockSearchResponse(hits);

		SearchObject search = mocker.getSearchObject();
		Client client = mocker.getManagedEsClient().getClient();
		// Every SearchObject value passes through the builder chain, so each stubbed builder step
		// is called before execute().actionGet() hands back the mocked response.
		SearchResponse response = client.prepareSearch("supply").setTypes("item")
				.setSearchType(SearchType.QUERY_THEN_FETCH).setQuery(search.getQueryBuilder())
				.setFrom(search.getOffset()).setSize(search.getLimit())
				.addSort(SortBuilders.fieldSort(search.getSortColumn()).order(search.getSortOrder())
						.missing(search.getMissing()))
				.execute().actionGet();
		List<Object> skus = new ArrayList<>();
		for (SearchHit hit : response.getHits()) {
			skus.add(hit.getSource().get("sku"));
		}
		assertEquals(Arrays.asList("a", "b", "c"), skus);

		// A second search with another search type and a source string still gets the very same
		// response object, so the mock's answer does not depend on these arguments.
		assertSame(response, client.prepareSearch("supply").setTypes("item")
				.setSearchType(SearchType.QUERY_AND_FETCH).setSource("{}").get());
	}

	@Test
	public void getFindsBar() throws Exception {
		ElasticSearchMocker mocker = new ElasticSearchMocker();
		// Only the get mock is set up here; none of the search mocks are.
		mocker.initMockGetQuery();
		Client client = mocker.getClient();
		// The exists check answers false, while the get of id 1 still returns a document whose sku
		// field is "bar".
		assertFalse(client.admin().indices().prepareExists("supply").execute().actionGet().isExists());
		GetResponse response = client.prepareGet("supply", "item", "1").execute().actionGet();
		assertEquals("bar", response.getField("sku").getValue().toString());
	}
}
