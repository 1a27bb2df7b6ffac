/*
 * Mocks a JDBI DBI so that opening it yields a handle whose queries return fixed test rows and
 * whose statements return an update mock, while recording each SQL string passed in. The
 * constructor stubs everything at once. open() gives the handle, and createQuery gives
 * genericQuery. Mapping that query by any class or by IntegerMapper.FIRST gives mappedQuery, which
 * serves data, and createStatement gives update. generatedSQL holds the last SQL text and
 * generatedSQLList holds them all in call order, so tests can assert on the statements issued.
 */
package com.lorlara.service.test.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mockito.ArgumentMatcher;
import org.mockito.Mockito;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.powermock.api.mockito.PowerMockito;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.GeneratedKeys;
import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.Query;
import org.skife.jdbi.v2.Update;
import org.skife.jdbi.v2.util.IntegerMapper;

import static org.mockito.Mockito.when;

public class JDBIMocker {
    private Map<Object, Object> params = new HashMap<>();
    private Query genericQuery = PowerMockito.mock(Query.class);
    private Query mappedQuery = PowerMockito.mock(Query.class);
    private Update update = PowerMockito.mock(Update.class);
    private Handle handle = PowerMockito.mock(Handle.class);
    private GeneratedKeys generatedKeys = PowerMockito.mock(GeneratedKeys.class);
    private DBI jdbi = PowerMockito.mock(DBI.class);
    private List data;
    private List<Map<String, Object>> unmappedData;

    protected String generatedSQL;
    protected List<String> generatedSQLList = new ArrayList<>();

    public JDBIMocker(List data) {
        this(data, null);
    }

    /**
     * data must be non-null and hold at least one element, since initMappedQuery reads
     * data.get(0). unmappedData may be null or empty; then genericQuery's first() and list() keep
     * Mockito's default answers.
     */
    public JDBIMocker(List data, List<Map<String, Object>> unmappedData) {
        this.unmappedData = unmappedData;
        this.data = data;
        this.initMockJDBI();
        this.initHandle();
        this.initMappedQuery();
        this.initGenericQuery();
        this.initUpdate();
        this.initGeneratedKeys();
    }

    /**
     * Registers a matcher that accepts every Class and returns argThat's placeholder, so the call
     * is meaningful only inside a when or verify.
     */
    public Class<?> anyClass() {
        return Mockito.argThat(new AnyClassMatcher());
    }

    private void initGenericQuery() {
        when(genericQuery.map(anyClass())).thenReturn(mappedQuery);
        // Both map overloads lead to mappedQuery, which serves data.
        when(genericQuery.map(IntegerMapper.FIRST)).thenReturn(mappedQuery);
        // Unmapped rows come from the query itself, with no map call, and first() gives the first
        // row.
        if (unmappedData != null && unmappedData.size() > 0) {
            when(genericQuery.first()).thenReturn(unmappedData.get(0));
            when(genericQuery.list()).thenReturn(unmappedData);
        }
    }

    private void initMappedQuery() {
        when(mappedQuery.first()).thenReturn(data.get(0));
        when(mappedQuery.list()).thenReturn(data);
    }

    private void initHandle() {
        // Uses an Answer rather than thenReturn so each call can record its SQL argument before
        // returning the shared genericQuery. Every query therefore gets that same mock.
        when(handle.createQuery(Mockito.anyString())).then(new Answer() {
            public Object answer(InvocationOnMock invocation) throws Throwable {
                generatedSQL = (String) invocation.getArguments()[0];
                generatedSQLList.add(generatedSQL);
                return genericQuery;
            }
        });

        // Statements are recorded into the same two fields as queries, so generatedSQLList
        // interleaves both kinds in call order.
        when(handle.createStatement(Mockito.anyString())).then(new Answer() {
            @Override
            public Object answer(InvocationOnMock invocationOnMock) throws Throwable {
                generatedSQL = (String) invocationOnMock.getArguments()[0];
                generatedSQLList.add(generatedSQL);
                return update;
            }
        });
    }

    private void initUpdate() {
        // Both overloads return the same GeneratedKeys mock.
        when(update.executeAndReturnGeneratedKeys()).thenReturn(generatedKeys);
        when(update.executeAndReturnGeneratedKeys(IntegerMapper.FIRST)).thenReturn(generatedKeys);
    }

    private void initGeneratedKeys() {
    }

    private void initMockJDBI() {
        when(jdbi.open()).thenReturn(handle);
    }

    private class AnyClassMatcher implements ArgumentMatcher<Class<?>> {
        @Override
        public boolean matches(Class<?> argument) {
            return true;
        }
    }

    public Map<Object, Object> getParams() {
        return params;
    }

    public Query getGenericQuery() {
        return genericQuery;
    }

    public Query getMappedQuery() {
        return mappedQuery;
    }

    public Update getUpdate() {
        return update;
    }

    public Handle getHandle() {
        return handle;
    }

    public GeneratedKeys getGeneratedKeys() {
        return generatedKeys;
    }

    public DBI getJdbi() {
        return jdbi;
    }

    public String getGeneratedSQL() {
        return generatedSQL;
    }

    /**
     * The list keeps growing across every createQuery and createStatement call for the mocker's
     * lifetime, because nothing in the class clears it.
     */
    public List<String> getGeneratedSQLList() {
        return generatedSQLList;
    }

}
