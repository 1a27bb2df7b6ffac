package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.Messages;
import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Narrows a select to the rows that match the API caller's filter. Each field is looked up in the
 * query's properties (field=column); its value is bound as a parameter.
 */
public class FilterHandler implements DAOOperation {

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		if (conf.getQueryType() != JDBIQueryConfiguration.QUERY_TYPE.QUERY || conf.getQueryParameter() == null
				|| conf.getQueryParameter().getFilter() == null || conf.getQueryParameter().getFilter().isEmpty()) {
			return partialResult;
		}
		List<String> conditions = new ArrayList<>();
		for (Map.Entry<String, Object> filter : conf.getQueryParameter().getFilter().entrySet()) {
			String name = "filter_" + filter.getKey();
			conditions.add(column(conf.getQueryProperties(), filter.getKey()) + " = :" + name);
			conf.getParams().put(name, filter.getValue());
		}
		conf.setStatement("SELECT * FROM (" + conf.getStatement() + ") filtered WHERE "
				+ String.join(" AND ", conditions));
		return partialResult;
	}

	/**
	 * The column that the query's properties give for an API field; a field that they do not list
	 * is refused with status 400.
	 */
	static String column(ResourceBundle queryProperties, String field) throws SupplyException {
		if (queryProperties == null || !queryProperties.containsKey(field)) {
			throw new SupplyException(Messages.INVALID_QUERY_FIELD + " " + field, 400);
		}
		return queryProperties.getString(field);
	}
}
