/*
 * Turns arguments annotated with JDBI's BindBean into named query parameters by calling their
 * public getters through reflection. execute walks the parameters and hands each annotated
 * argument to bindBean. bindBean sends a single bean to bindAll, which merges its property map
 * into the configuration's parameters. It sends an Iterable to bindList, which appends one
 * property map per element to the batch parameter list. Reflection errors are wrapped in
 * SupplyException.
 */
package com.lorlara.supply.dataaccess.queryhandler.configurator;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.queryhandler.DAOOperation;
import com.lorlara.supply.dataaccess.queryhandler.JDBIQueryConfiguration;

import java.beans.Introspector;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.skife.jdbi.v2.sqlobject.BindBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bind parameter to bean(s)
 * 
 */
public class BindBeanConfigurator implements DAOOperation {

	private Logger logger = LoggerFactory
			.getLogger(BindBeanConfigurator.class);

	@Override
	public Object execute(JDBIQueryConfiguration conf, Object proxy, Method method, Object[] args, Object partialResult)
			throws SupplyException {
		try {
			for (int argIdx = 0; argIdx < method.getParameterCount(); argIdx++) {
				BindBean bindBean = method.getParameters()[argIdx].getAnnotation(BindBean.class);
				if (bindBean != null) {
					logger.debug("Parameter annotation, BindBean : "+bindBean.annotationType().getName()+", Value : "+args[argIdx]);
					bindBean(args[argIdx],conf);
				}
			}
			return partialResult;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new SupplyException(e);
		}
	}

	/**
	 * Maps each public getter's property name to its value on the given object
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Map<String, Object> createBeanBindMap(final Object object)
			throws IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		final Map<String, Object> result = new HashMap<>();
		// getMethods includes inherited public methods, so Object's getClass qualifies as a getter
		// and every map also holds a "class" entry with the runtime Class.
		for (Method method : object.getClass().getMethods()) {
			if (isGetter(method)) {
				// The prefix is cut and the rest decapitalized, so getOrderId gives "orderId" and
				// isActive gives "active". Introspector keeps names that start with two capitals,
				// so getURL gives "URL".
				String propertyName = method.getName().substring(
						method.getName().startsWith("is") ? 2 : 3);
				propertyName = Introspector.decapitalize(propertyName);
				result.put(propertyName, method.invoke(object));
			}
		}
		return result;
	}

	public void bindBean(Object object, JDBIQueryConfiguration conf) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// Any Iterable is treated as a batch, even one with a single element. A null argument
		// falls through to createBeanBindMap, where getClass throws NullPointerException, and
		// execute wraps that.
		if (object instanceof Iterable)
		{
			bindList((Iterable)object, conf);
		}
		else
		{
			bindAll(createBeanBindMap(object), conf);
		}
	}

	private void bindList(Iterable<Object> objects, JDBIQueryConfiguration conf) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		for (Object obj : objects)
		{
			// Each element gets its own map, in iteration order. An empty Iterable adds nothing.
			conf.getBatchParams().add(createBeanBindMap(obj));
		}
	}

	private void bindAll(Map<String, Object> beanBindMap, JDBIQueryConfiguration conf) {
		// putAll follows the Map contract, so a property whose name matches a key already present,
		// such as one set by a Bind parameter, replaces that value.
		conf.getParams().putAll(beanBindMap);
	}

	private boolean isGetter(final Method method) {
		if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
			// Any non-void return type counts for get-prefixed names, and the letter after "get"
			// must be upper case, so a method named "getaway" is skipped.
			if (method.getName().matches("^get[A-Z].*") && !method.getReturnType().equals(void.class)) {
				return true;
			}
			// Only primitive boolean is accepted for is-prefixed methods. isX returning the
			// Boolean wrapper is not treated as a getter.
			if (method.getName().matches("^is[A-Z].*") && method.getReturnType().equals(boolean.class)) {
				return true;
			}
		}
		return false;
	}


}
