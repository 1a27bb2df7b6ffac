/*
 * Stamps audit fields on the beans gathered as audit items, using the action performer and one
 * timestamp taken per call, then passes partialResult on unchanged. Each item may be a single bean
 * or a collection. Every JavaBean property of each bean goes through audit(), which picks the
 * property by its name.
 */
package com.lorlara.supply.dataaccess.queryhandler.handler;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;
import com.lorlara.tech.core.auth.AuthUser;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;

/**
 * Sets the audit properties of each audit item before it is bound: createdBy and createdAt where
 * still empty, modifiedBy and modifiedAt always.
 */
public class AuditHandler implements DAOOperation {

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		Object performer = conf.getActionPerformer();
		// An AuthUser is reduced to getUserId().getId(); any other performer is written as it is.
		Object by = performer instanceof AuthUser ? ((AuthUser) performer).getUserId().getId() : performer;
		// One timestamp serves the whole call, so every bean in a collection gets the same
		// modifiedAt.
		Timestamp at = new Timestamp(System.currentTimeMillis());
		try {
			for (Object item : conf.getAuditItems()) {
				Collection<?> beans = item instanceof Collection ? (Collection<?>) item : Collections.singletonList(item);
				for (Object bean : beans) {
					for (PropertyDescriptor property : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
						audit(bean, property, by, at);
					}
				}
			}
		} catch (IntrospectionException | IllegalAccessException | InvocationTargetException e) {
			throw new SupplyException(e);
		}
		return partialResult;
	}

	private void audit(Object bean, PropertyDescriptor property, Object by, Timestamp at)
			throws IllegalAccessException, InvocationTargetException {
		Method setter = property.getWriteMethod();
		// Read-only properties, such as the class property that every bean reports, are skipped.
		if (setter == null) {
			return;
		}
		String name = property.getName();
		boolean empty = property.getReadMethod() == null || property.getReadMethod().invoke(bean) == null;
		if (name.equals("modifiedBy") || (name.equals("createdBy") && empty)) {
			setter.invoke(bean, by);
		} else if (name.equals("modifiedAt") || (name.equals("createdAt") && empty)) {
			setter.invoke(bean, at);
		}
	}
}
