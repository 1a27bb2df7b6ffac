package com.lorlara.supply.dataaccess;

import com.lorlara.supply.dataaccess.queryhandler.DAOChainFactory;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;

/**
 * Turns an annotated DAO interface into an object whose every call runs the DAOChainFactory
 * chain on a handle of its own.
 */
public class DAOFactory {

	@SuppressWarnings("unchecked")
	public static <T> T createDAO(final DBI dbi, Class<T> daoClass) {
		return (T) Proxy.newProxyInstance(daoClass.getClassLoader(), new Class<?>[] { daoClass },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						Handle handle = dbi.open();
						try {
							return DAOChainFactory.getDAOOperationChain()
									.execute(new JDBIQueryConfiguration(handle), proxy, method, args, null);
						} finally {
							handle.close();
						}
					}
				});
	}
}
