/*
 * Executes the select with conf's final statement and params, and maps the rows by the method's
 * declared return type. Calls that are not QUERY return partialResult unchanged.
 */
package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.QueryResult;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

import org.skife.jdbi.v2.Query;
import org.skife.jdbi.v2.util.IntegerMapper;

/**
 * Runs a select and returns what the method's return type asks for: one row or a list of them, as
 * beans, maps or numbers. For a QueryResult it returns the list of rows that go inside it.
 */
public class JDBISelectHandler implements DAOOperation {

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		if (conf.getQueryType() != JDBIQueryConfiguration.QUERY_TYPE.QUERY) {
			return partialResult;
		}
		Query<Map<String, Object>> query = conf.getHandle().createQuery(conf.getStatement());
		query.bindFromMap(conf.getParams());

		Class<?> returnType = method.getReturnType();
		// A Collection or QueryResult return type means many rows, and the row class comes from
		// the first generic argument.
		boolean many = Collection.class.isAssignableFrom(returnType) || QueryResult.class.isAssignableFrom(returnType);
		Class<?> rowType = many ? elementType(method.getGenericReturnType()) : returnType;
		if (Map.class.isAssignableFrom(rowType)) {
			return many ? query.list() : query.first();
		}
		// An int or any Number row type reads the first column as an Integer, so List<Integer>
		// suits 'SELECT id ...'. Any other class is mapped as a bean by its column names.
		Query<?> mapped = rowType == int.class || Number.class.isAssignableFrom(rowType)
				? query.map(IntegerMapper.FIRST) : query.map(rowType);
		return many ? mapped.list() : mapped.first();
	}

	private Class<?> elementType(Type type) {
		if (type instanceof ParameterizedType) {
			Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (element instanceof ParameterizedType) {
				return (Class<?>) ((ParameterizedType) element).getRawType();
			}
			if (element instanceof Class) {
				return (Class<?>) element;
			}
		}
		// A raw or wildcard return type falls back to Map, so the rows come back as column maps. A
		// nested generic such as List<Map<String, Object>> yields its raw class, Map.
		return Map.class;
	}
}
