/*
 * Runs the registered operations in insertion order, feeding each one's return value to the next
 * as its partial result; the value returned by the last operation becomes the chain's result.
 */
package com.lorlara.supply.dataaccess.queryhandler;

import com.lorlara.supply.SupplyException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DAOOperationChain implements DAOOperation {
	
	private List<DAOOperation> daoOperations;

	public DAOOperationChain() {
		daoOperations = new ArrayList<>();
	}

	public void addDAOOperation(DAOOperation operation) {
		daoOperations.add(operation);
	}

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		// Starts at null, so the first operation always receives null; with no operations
		// registered, the chain returns null.
		Object result = null;

		for (DAOOperation handler : daoOperations) {
			result = handler.execute(conf, proxy, method, args, result);
		}

		return result;
	}
}
