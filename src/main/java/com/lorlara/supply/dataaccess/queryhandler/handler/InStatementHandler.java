/*
 * Rewrites a select's named parameters so that collections and arrays are bound element by
 * element, then replaces conf's params with the expanded map. Other query types pass through
 * untouched.
 */
package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expands each collection or array parameter of a select into one parameter per element, so that
 * ":ids" becomes ":ids_0, :ids_1, ..." in an IN list.
 */
public class InStatementHandler implements DAOOperation {

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		if (conf.getQueryType() != JDBIQueryConfiguration.QUERY_TYPE.QUERY) {
			return partialResult;
		}
		Map<String, Object> expanded = new HashMap<>();
		for (Map.Entry<String, Object> param : conf.getParams().entrySet()) {
			Object value = param.getValue();
			// Scalars and nulls keep their name and value.
			if (!(value instanceof Collection) && (value == null || !value.getClass().isArray())) {
				expanded.put(param.getKey(), value);
				continue;
			}
			List<Object> elements = new ArrayList<>();
			if (value instanceof Collection) {
				elements.addAll((Collection<?>) value);
			} else {
				for (int i = 0; i < Array.getLength(value); i++) {
					elements.add(Array.get(value, i));
				}
			}
			List<String> names = new ArrayList<>();
			for (int i = 0; i < elements.size(); i++) {
				names.add(":" + param.getKey() + "_" + i);
				expanded.put(param.getKey() + "_" + i, elements.get(i));
			}
			// With ids=[7, 9], this gives params ids_0=7 and ids_1=9 and turns ':ids' into
			// ':ids_0, :ids_1'. The \b boundary leaves a longer name such as ':ids_all' alone.
			conf.setStatement(conf.getStatement().replaceAll(":" + param.getKey() + "\\b", String.join(", ", names)));
		}
		// The original collection entry is dropped here, since only the per-element names remain
		// in the statement.
		conf.setParams(expanded);
		return partialResult;
	}
}
