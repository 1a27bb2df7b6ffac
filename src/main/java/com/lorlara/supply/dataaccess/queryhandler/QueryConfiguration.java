/*
 * Carries the same query state as JDBIQueryConfiguration but without a JDBI handle; its
 * collections start empty, and its getters return the live instances. The fields have
 * package-private access, so classes in this package can read or assign them directly without
 * going through the setters. A direct assignment can leave a field null where the getter would
 * otherwise return an empty collection.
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

public class QueryConfiguration {
	/**
	 * A separate enum from JDBIQueryConfiguration.QUERY_TYPE, so a value of one cannot be stored
	 * in the other's queryType.
	 */
	public enum QUERY_TYPE {QUERY, UPDATE, BATCH_UPDATE};
	/**
	 * With no constructor declared, a new instance has queryType, statement, queryProperties,
	 * queryParameter, actionPerformer and authorizationContext set to null.
	 */
	QUERY_TYPE queryType;
	String statement;
	ResourceBundle queryProperties;
	List<AuthorizationManager> methodAuthManagers = new ArrayList<AuthorizationManager>();
	Map<String, Object> params = new HashMap<String, Object>();
	List<Map<String, Object>> batchParams = new ArrayList<>();
	QueryParameter queryParameter;
	List<Object> auditItems = new ArrayList<Object>();
	Object actionPerformer;
	List<Object> itemsToValidate = new ArrayList<>();
	AuthorizationContext authorizationContext;
	/**
	 * Keyed by arbitrary objects, so a lookup relies on the key's equals and hashCode.
	 */
	Map<Object, List<AuthorizationManager>> parameterAuthorizationManagersMap = new HashMap<Object, List<AuthorizationManager>>();
	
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
	
	/**
	 * Returns the stored list itself, so adding to it changes this configuration.
	 */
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
}
