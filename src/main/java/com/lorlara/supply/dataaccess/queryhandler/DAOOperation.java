/*
 * One step of the query pipeline: it gets the shared configuration, the proxied call and the
 * previous step's result, and returns the value passed to the next step.
 */
package com.lorlara.supply.dataaccess.queryhandler;

import com.lorlara.supply.SupplyException;

import java.lang.reflect.Method;

public interface DAOOperation {
	Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult) throws SupplyException;
}
