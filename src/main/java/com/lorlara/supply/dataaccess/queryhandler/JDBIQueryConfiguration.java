/*
 * Holds the mutable state of one data-access call and is passed as conf to each operation in the
 * chain, so earlier steps can record what later ones read. That state covers the query type and
 * statement, bound and batch parameters, audit and validation items, authorization managers and
 * context, and the JDBI handle. Collection fields start empty rather than null, and the getters
 * return the live collections, so an operation can add to them in place. A setter replaces the
 * whole collection, and any reference kept to the old one no longer affects this object.
 */
package com.lorlara.supply.dataaccess.queryhandler;

import com.lorlara.supply.dataaccess.authorization.AuthorizationContext;
import com.lorlara.supply.dataaccess.authorization.AuthorizationManager;
import com.lorlara.tech.core.api.v3.request.QueryParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.skife.jdbi.v2.Handle;

public class JDBIQueryConfiguration {
	/**
	 * A separate type from QueryConfiguration.QUERY_TYPE, so constants of one enum cannot be
	 * assigned to a field of the other.
	 */
	public enum QUERY_TYPE {QUERY, UPDATE, BATCH_UPDATE};
	
	private QUERY_TYPE queryType;
	private String statement;
	private ResourceBundle queryProperties;
	private List<AuthorizationManager> methodAuthManagers = new ArrayList<AuthorizationManager>();
	private Map<String, Object> params = new HashMap<String, Object>();
	/**
	 * A list of parameter maps, kept in the order they were added.
	 */
	private List<Map<String, Object>> batchParams = new ArrayList<>();
	private QueryParameter queryParameter;
	private List<Object> auditItems = new ArrayList<Object>();
	private Object actionPerformer;
	private List<Object> itemsToValidate = new ArrayList<>();
	private AuthorizationContext authorizationContext;
	/**
	 * Keys are plain Objects, so lookups depend on each key's equals and hashCode; a key class
	 * without overrides matches only the same instance.
	 */
	private Map<Object, List<AuthorizationManager>> parameterAuthorizationManagersMap = new HashMap<Object, List<AuthorizationManager>>();
	private Handle handle;
	
	/**
	 * The handle comes from the caller and is only stored; nothing here opens or closes it.
	 */
	public JDBIQueryConfiguration(Handle handle) {
		this.handle = handle;
	}
	
	public QUERY_TYPE getQueryType() {
		return queryType;
	}

	public void setQueryType(QUERY_TYPE queryType) {
		this.queryType = queryType;
	}

	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}

	public ResourceBundle getQueryProperties() {
		return queryProperties;
	}

	public void setQueryProperties(ResourceBundle queryProperties) {
		this.queryProperties = queryProperties;
	}
	
	public List<AuthorizationManager> getMethodAuthManagers() {
		return methodAuthManagers;
	}

	public void setMethodAuthManagers(List<AuthorizationManager> methodAuthManagers) {
		this.methodAuthManagers = methodAuthManagers;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
	
	public List<Map<String, Object>> getBatchParams() {
		return batchParams;
	}

	public void setBatchParams(List<Map<String, Object>> batchParams) {
		this.batchParams = batchParams;
	}

	public QueryParameter getQueryParameter() {
		return queryParameter;
	}

	public void setQueryParameter(QueryParameter queryParameter) {
		this.queryParameter = queryParameter;
	}

	public List<Object> getAuditItems() {
		return auditItems;
	}

	public void setAuditItems(List<Object> auditItems) {
		this.auditItems = auditItems;
	}

	public Object getActionPerformer() {
		return actionPerformer;
	}

	public void setActionPerformer(Object actionPerformer) {
		this.actionPerformer = actionPerformer;
	}

	public List<Object> getItemsToValidate() {
		return itemsToValidate;
	}

	public void setItemsToValidate(List<Object> itemsToValidate) {
		this.itemsToValidate = itemsToValidate;
	}

	public AuthorizationContext getAuthorizationContext() {
		return authorizationContext;
	}

	public void setAuthorizationContext(AuthorizationContext authorizationContext) {
		this.authorizationContext = authorizationContext;
	}

	public Map<Object, List<AuthorizationManager>> getParameterAuthorizationManagersMap() {
		return parameterAuthorizationManagersMap;
	}

	public void setParameterAuthorizationManagersMap(
			Map<Object, List<AuthorizationManager>> parameterAuthorizationManagersMap) {
		this.parameterAuthorizationManagersMap = parameterAuthorizationManagersMap;
	}

	public Handle getHandle() {
		return handle;
	}

	public void setHandle(Handle handle) {
		this.handle = handle;
	}
}
