package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;

import org.skife.jdbi.v2.Update;
import org.skife.jdbi.v2.util.IntegerMapper;

/**
 * Runs an insert, update or delete and returns the new row's generated key, or null where the
 * statement makes none.
 */
public class JDBIUpdateHandler implements DAOOperation {

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		if (conf.getQueryType() != JDBIQueryConfiguration.QUERY_TYPE.UPDATE) {
			return partialResult;
		}
		Update update = conf.getHandle().createStatement(conf.getStatement());
		update.bindFromMap(conf.getParams());
		return update.executeAndReturnGeneratedKeys(IntegerMapper.FIRST).first();
	}
}
