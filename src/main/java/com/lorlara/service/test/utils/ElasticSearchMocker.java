/*
 * Builds Mockito and PowerMock doubles for an Elasticsearch client and wires them so code under
 * test can run index checks, index creation, document writes, gets and searches without a live
 * cluster. The constructor only creates mocks. The init methods stub the call chains by linking
 * each mock's return value to the next mock. A test calls the init methods that match the paths
 * its code takes, then reads mocks back through the getters to verify or restub them.
 * initMockSearchBuilder links the managed client to the client and the search builder. The query
 * or source init methods continue that chain, and initMockSearchResponse or mockSearchResponse
 * decides which hits the response yields.
 */
package com.lorlara.service.test.utils;

import com.lorlara.supply.dataaccess.SearchObject;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.dropwizard.elasticsearch.managed.ManagedEsClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.elasticsearch.action.ListenableActionFuture;
import org.elasticsearch.action.admin.indices.create.CreateIndexRequestBuilder;
import org.elasticsearch.action.admin.indices.create.CreateIndexResponse;
import org.elasticsearch.action.admin.indices.exists.indices.IndicesExistsRequestBuilder;
import org.elasticsearch.action.admin.indices.exists.indices.IndicesExistsResponse;
import org.elasticsearch.action.get.GetRequestBuilder;
import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.index.IndexRequestBuilder;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.search.SearchType;
import org.elasticsearch.client.AdminClient;
import org.elasticsearch.client.Client;
import org.elasticsearch.client.IndicesAdminClient;
import org.elasticsearch.common.xcontent.XContentBuilder;
import org.elasticsearch.index.get.GetField;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortBuilders;
import org.powermock.api.mockito.PowerMockito;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static org.mockito.Matchers.anyObject;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.when;

public class ElasticSearchMocker {
    private static final Logger logger = LoggerFactory.getLogger(ElasticSearchMocker.class);

    private ManagedEsClient managedEsClient;
    private Client client;

    private AdminClient adminClient;
    private IndicesAdminClient indicesAdminClient;
    private IndicesExistsRequestBuilder indicesExistsRequestBuilder;
    private SearchRequestBuilder searchRequestBuilder;
    /**
     * A real SearchObject, not a mock; its default getter values become the exact arguments the
     * search-query stubs expect, so the code under test must pass equal values to hit those stubs.
     */
    private SearchObject searchObject;
    private FieldSortBuilder fieldSortBuilder;

    private ListenableActionFuture<SearchResponse> lafSearchResponse;
    private ListenableActionFuture<IndicesExistsResponse> lafIndicesExistsResponse;
    private ListenableActionFuture<CreateIndexResponse> lafCreateIndexResponse;
    private ListenableActionFuture<IndexResponse> lafIndexResponse;
    private ListenableActionFuture<GetResponse> lafGetResponse;
    private IndexResponse indexResponse;
    private IndicesExistsResponse indicesExistsResponse;
    private CreateIndexResponse createIndexResponse;
    private SearchHits searchHits;
    private SearchHit searchHit;
    /**
     * Raw Iterator shared by both response-stubbing methods; its hasNext answers decide how many
     * hits a loop over the response sees.
     */
    private Iterator iterator;
    private SearchResponse searchResponse;
    private GetResponse getResponse;

    private CreateIndexRequestBuilder createIndexRequestBuilder;
    private IndexRequestBuilder indexRequestBuilder;
    private GetRequestBuilder getRequestBuilder;
    private GetField getField;

    /**
     * Returned as the GetField value; only its toString is stubbed.
     */
    private Object object;

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Creates every double but stubs no call, so until an init method runs each mock answers with
     * Mockito defaults such as null, false or zero.
     */
    public ElasticSearchMocker() throws IOException {
        managedEsClient = PowerMockito.mock(ManagedEsClient.class);
        client = PowerMockito.mock(Client.class);

        adminClient = PowerMockito.mock(AdminClient.class);
        indicesAdminClient = PowerMockito.mock(IndicesAdminClient.class);
        indicesExistsRequestBuilder = PowerMockito.mock(IndicesExistsRequestBuilder.class);
        searchRequestBuilder = PowerMockito.mock(SearchRequestBuilder.class);
        searchObject = new SearchObject();
        fieldSortBuilder = PowerMockito.mock(FieldSortBuilder.class);

        lafSearchResponse = PowerMockito.mock(ListenableActionFuture.class);
        lafIndicesExistsResponse = PowerMockito.mock(ListenableActionFuture.class);
        lafCreateIndexResponse = PowerMockito.mock(ListenableActionFuture.class);
        lafIndexResponse = PowerMockito.mock(ListenableActionFuture.class);
        lafGetResponse = PowerMockito.mock(ListenableActionFuture.class);
        indexResponse = PowerMockito.mock(IndexResponse.class);
        indicesExistsResponse = PowerMockito.mock(IndicesExistsResponse.class);
        createIndexResponse = PowerMockito.mock(CreateIndexResponse.class);
        searchHits = PowerMockito.mock(SearchHits.class);
        searchHit = PowerMockito.mock(SearchHit.class);
        iterator = PowerMockito.mock(Iterator.class);
        searchResponse = PowerMockito.mock(SearchResponse.class);
        getResponse = PowerMockito.mock(GetResponse.class);

        createIndexRequestBuilder = PowerMockito.mock(CreateIndexRequestBuilder.class);
        indexRequestBuilder = PowerMockito.mock(IndexRequestBuilder.class);
        getRequestBuilder = PowerMockito.mock(GetRequestBuilder.class);
        getField = PowerMockito.mock(GetField.class);

        object = PowerMockito.mock(Object.class);
        // Puts SortBuilders' static methods into mock mode, which must happen before
        // initMockSearchQuery stubs SortBuilders.fieldSort.
        PowerMockito.mockStatic(SortBuilders.class);
    }

    /**
     * Stubs the admin and document chains: the index-exists check reports false, create, index and
     * get requests each reach their response through execute().actionGet(), and any get reports
     * the document present. These chains start at client, which the code under test gets either
     * directly or through the managed-client stub in initMockSearchBuilder.
     */
    public void initMockGetQuery() throws IOException {
        XContentBuilder xContentBuilder = PowerMockito.mock(XContentBuilder.class);
        when(client.admin()).thenReturn(adminClient);
        when(adminClient.indices()).thenReturn(indicesAdminClient);
        when(indicesAdminClient.prepareExists(anyString())).thenReturn(indicesExistsRequestBuilder);
        when(indicesExistsRequestBuilder.execute()).thenReturn(lafIndicesExistsResponse);
        when(lafIndicesExistsResponse.actionGet()).thenReturn(indicesExistsResponse);
        // False steers code that creates an index only when it is missing into prepareCreate;
        // restubbing isExists on getIndicesExistsResponse() covers the other branch.
        when(indicesExistsResponse.isExists()).thenReturn(false);
        when(indicesAdminClient.prepareCreate(anyString())).thenReturn(createIndexRequestBuilder);
        when(xContentBuilder.startObject()).thenReturn(xContentBuilder);
        when(xContentBuilder.startObject(anyString())).thenReturn(xContentBuilder);
        when(xContentBuilder.field(anyString(), anyString())).thenReturn(xContentBuilder);
        when(xContentBuilder.endObject()).thenReturn(xContentBuilder);
        when(xContentBuilder.prettyPrint()).thenReturn(xContentBuilder);
        when(createIndexRequestBuilder.addMapping(anyString(), (XContentBuilder) anyObject())).thenReturn
                (createIndexRequestBuilder);
        when(createIndexRequestBuilder.execute()).thenReturn(lafCreateIndexResponse);
        when(lafCreateIndexResponse.actionGet()).thenReturn(createIndexResponse);
        when(client.prepareIndex(anyString(), anyString(), anyString())).thenReturn(indexRequestBuilder);
        when(indexRequestBuilder.setSource((XContentBuilder) anyObject())).thenReturn(indexRequestBuilder);
        when(indexRequestBuilder.execute()).thenReturn(lafIndexResponse);
        when(lafIndexResponse.actionGet()).thenReturn(indexResponse);
        when(client.prepareGet(anyString(), anyString(), anyString())).thenReturn(getRequestBuilder);
        when(getRequestBuilder.execute()).thenReturn(lafGetResponse);
        when(lafGetResponse.actionGet()).thenReturn(getResponse);
        // getField accepts any name, so every field lookup yields the same getField, whose value's
        // toString gives "bar".
        when(getResponse.isExists()).thenReturn(true);
        when(getResponse.getField(anyString())).thenReturn(getField);
        when(getField.getValue()).thenReturn(object);
        when(object.toString()).thenReturn("bar");
    }

    /**
     * Makes the managed client hand out the client mock, and makes prepareSearch and setTypes
     * return the one builder for any index or type; every search stub below extends this builder.
     */
    public void initMockSearchBuilder() {
        when(managedEsClient.getClient()).thenReturn(client);
        when(client.prepareSearch(anyString())).thenReturn(searchRequestBuilder);
        when(searchRequestBuilder.setTypes(anyString())).thenReturn(searchRequestBuilder);
    }

    /**
     * Stubs the fluent query path ending in execute().actionGet(). The setters other than
     * setSearchType, and the sort calls, match only the exact values read from searchObject when
     * this runs. A call with any other argument gets null, so the chain breaks at that point.
     */
    public void initMockSearchQuery() {
        when(searchRequestBuilder.setSearchType(SearchType.QUERY_THEN_FETCH)).thenReturn(searchRequestBuilder);
        when(searchRequestBuilder.setQuery(searchObject.getQueryBuilder())).thenReturn(searchRequestBuilder);
        when(searchRequestBuilder.setFrom(searchObject.getOffset())).thenReturn(searchRequestBuilder);
        when(searchRequestBuilder.setSize(searchObject.getLimit())).thenReturn(searchRequestBuilder);
        // Works only because the constructor called mockStatic on SortBuilders; the stub returns
        // the shared fieldSortBuilder for the searchObject's sort column.
        when(SortBuilders.fieldSort(searchObject.getSortColumn())).thenReturn(fieldSortBuilder);
        when(fieldSortBuilder.order(searchObject.getSortOrder())).thenReturn(fieldSortBuilder);
        when(fieldSortBuilder.missing(searchObject.getMissing())).thenReturn(fieldSortBuilder);
        when(searchRequestBuilder.addSort(fieldSortBuilder)).thenReturn(searchRequestBuilder);
        when(searchRequestBuilder.execute()).thenReturn(lafSearchResponse);
        when(lafSearchResponse.actionGet()).thenReturn(searchResponse);
    }

    /**
     * Stubs the raw-source path: QUERY_AND_FETCH, any source string, and a response returned
     * straight from get() rather than through a future. This path and initMockSearchQuery end in
     * the same searchResponse mock.
     */
    public void initMockSearchSource() {
        when(searchRequestBuilder.setSearchType(SearchType.QUERY_AND_FETCH)).thenReturn(searchRequestBuilder);
        when(searchRequestBuilder.setSource(anyString())).thenReturn(searchRequestBuilder);
        when(searchRequestBuilder.get()).thenReturn(searchResponse);
    }

    /**
     * Makes the response yield exactly one hit whose source is an empty map and whose source
     * string is Jackson's serialization of it, "{}". hasNext answers true, then false, and Mockito
     * keeps repeating that last false.
     */
    public void initMockSearchResponse() throws JsonProcessingException {
        Map<String, Object> map = new HashMap<>();
        when(searchResponse.getHits()).thenReturn(searchHits);
        when(searchHits.iterator()).thenReturn(iterator);
        when(iterator.hasNext()).thenReturn(true, false);
        when(iterator.next()).thenReturn(searchHit);
        when(searchHit.getSource()).thenReturn(map);
        when(searchHit.getSourceAsString()).thenReturn(mapper.writeValueAsString(map));
    }

    /**
     * Makes a loop over the response see one hit per map, in list order. next() always returns the
     * single searchHit mock; what changes per hit is the answer queue of getSource and of
     * getSourceAsString. Each queue advances one entry per call, so the code must call each at
     * most once per hit to stay aligned. When a queue runs out, Mockito repeats its last entry.
     */
    public void mockSearchResponse(List<Map<String, Object>> listMap) throws JsonProcessingException {
        when(searchResponse.getHits()).thenReturn(searchHits);
        when(searchHits.iterator()).thenReturn(iterator);
        // listMap must not be null, since its size is read here.
        logger.debug("listMap size " + listMap.size());
        // An empty list makes hasNext false at once and leaves any earlier getSource stubs in
        // place.
        if (listMap.size() == 0) {
            when(iterator.hasNext()).thenReturn(false);
            return;
        }
        // hasNext answers true once per entry, then false
        Boolean[] hasNextResponses = new Boolean[listMap.size()];
        for (int i = 0; i < hasNextResponses.length - 1; i++) {
            hasNextResponses[i] = true;
        }
        hasNextResponses[hasNextResponses.length - 1] = false;
        // The leading true plus the array gives n trues and then false: three maps give the array
        // [true, true, false], so hasNext answers true, true, true, false; one map gives [false],
        // so it answers true, false.
        when(iterator.hasNext()).thenReturn(true, hasNextResponses);
        when(iterator.next()).thenReturn(searchHit);
        // thenReturn takes its first answer separately from the rest, so the list is split into
        // its head and the remaining maps.
        List<Map<String, Object>> subList = listMap.subList(1, listMap.size());
        Map<String, Object>[] mapArr = subList.toArray(new Map[subList.size()]);
        when(searchHit.getSource()).thenReturn(listMap.get(0), mapArr);
        List<String> stringList = new ArrayList<>();
        for (Map<String, Object> map : mapArr) {
            stringList.add(mapper.writeValueAsString(map));
        }
        String[] stringArr = stringList.toArray(new String[stringList.size()]);
        // Uses the same ObjectMapper as the other stubs, so the k-th getSourceAsString call
        // returns the JSON of the k-th map.
        when(searchHit.getSourceAsString()).thenReturn(mapper.writeValueAsString(listMap.get(0)), stringArr);
    }

    /**
     * These getters expose the shared mocks so a test can inject them, verify calls on them or
     * restub one link of a chain.
     */
    public ManagedEsClient getManagedEsClient() {
        return managedEsClient;
    }

    public Client getClient() {
        return client;
    }

    public AdminClient getAdminClient() {
        return adminClient;
    }

    public IndicesAdminClient getIndicesAdminClient() {
        return indicesAdminClient;
    }

    public IndicesExistsRequestBuilder getIndicesExistsRequestBuilder() {
        return indicesExistsRequestBuilder;
    }

    public SearchRequestBuilder getSearchRequestBuilder() {
        return searchRequestBuilder;
    }

    public SearchObject getSearchObject() {
        return searchObject;
    }

    public FieldSortBuilder getFieldSortBuilder() {
        return fieldSortBuilder;
    }

    public ListenableActionFuture<SearchResponse> getLafSearchResponse() {
        return lafSearchResponse;
    }

    public ListenableActionFuture<IndicesExistsResponse> getLafIndicesExistsResponse() {
        return lafIndicesExistsResponse;
    }

    public ListenableActionFuture<CreateIndexResponse> getLafCreateIndexResponse() {
        return lafCreateIndexResponse;
    }

    public ListenableActionFuture<IndexResponse> getLafIndexResponse() {
        return lafIndexResponse;
    }

    public ListenableActionFuture<GetResponse> getLafGetResponse() {
        return lafGetResponse;
    }

    public IndexResponse getIndexResponse() {
        return indexResponse;
    }

    public IndicesExistsResponse getIndicesExistsResponse() {
        return indicesExistsResponse;
    }

    public CreateIndexResponse getCreateIndexResponse() {
        return createIndexResponse;
    }

    public SearchHits getSearchHits() {
        return searchHits;
    }

    public SearchHit getSearchHit() {
        return searchHit;
    }

    public Iterator getIterator() {
        return iterator;
    }

    public SearchResponse getSearchResponse() {
        return searchResponse;
    }

    public GetResponse getGetResponse() {
        return getResponse;
    }

    public CreateIndexRequestBuilder getCreateIndexRequestBuilder() {
        return createIndexRequestBuilder;
    }

    public IndexRequestBuilder getIndexRequestBuilder() {
        return indexRequestBuilder;
    }

    public GetRequestBuilder getGetRequestBuilder() {
        return getRequestBuilder;
    }

    public GetField getGetField() {
        return getField;
    }

    public Object getObject() {
        return object;
    }
}
