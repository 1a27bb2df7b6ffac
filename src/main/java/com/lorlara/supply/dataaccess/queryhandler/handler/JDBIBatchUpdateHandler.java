/*
 * Only BATCH_UPDATE calls run here. The returned int array holds one row count per bean, in the
 * order of getBatchParams().
 */
package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.Method;
import java.util.Map;

import org.skife.jdbi.v2.PreparedBatch;
import org.skife.jdbi.v2.PreparedBatchPart;

/**
 * Runs a statement once for each bound bean, in one batch, and returns the row counts.
 */
public class JDBIBatchUpdateHandler implements DAOOperation {

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		if (conf.getQueryType() != JDBIQueryConfiguration.QUERY_TYPE.BATCH_UPDATE) {
			return partialResult;
		}
		PreparedBatch batch = conf.getHandle().prepareBatch(conf.getStatement());
		for (Map<String, Object> batchParams : conf.getBatchParams()) {
			PreparedBatchPart part = batch.add();
			// Every part gets the shared params first and then its own bean's params, so the
			// statement can mix per-call names with per-bean names.
			part.bindFromMap(conf.getParams());
			part.bindFromMap(batchParams);
		}
		return batch.execute();
	}
}
