/*
 * Builds, once, the single operation chain that every data-access call passes through, and hands
 * that same chain to all later callers. Operations run in the order they are added here, each
 * receiving the shared JDBIQueryConfiguration and the previous operation's return value.
 * Configurators added first can therefore fill the configuration before the handlers after them
 * read it. Reordering these lines changes what each later operation finds in the configuration and
 * in its partial result.
 */
package com.lorlara.supply.dataaccess.queryhandler;

import com.lorlara.supply.dataaccess.queryhandler.configurator.ApiQueryInputConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.ApiUserConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.AuditActionPerformerConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.AuditConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.AuthContextConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.AuthorizationManagerConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.BindBeanConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.BindParameterConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.DefineParameterConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.ParamAuthorizationManagerConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.SqlBatchUpdateFileConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.SqlQueryFileConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.SqlUpdateFileConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.TemplateQueryConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.configurator.ValidateConfigurator;
import com.lorlara.supply.dataaccess.queryhandler.handler.AuditHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.FilterHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.InStatementHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.JDBIBatchUpdateHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.JDBISelectHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.JDBISelectMetadataHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.JDBIUpdateHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.MethodAuthorizationHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.OrderHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.PaginationHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.ParameterAuthorizationHandler;
import com.lorlara.supply.dataaccess.queryhandler.handler.ValidationHandler;

public class DAOChainFactory {
	
	/**
	 * Null until the first call; afterwards it holds the fully built chain and is never replaced.
	 */
	private static DAOOperationChain instance;

	/**
	 * Synchronized so that concurrent first calls build only one chain; since instance is read
	 * only inside this method, no caller can get it before every operation has been added.
	 */
	public static synchronized DAOOperation getDAOOperationChain() {
		if (instance == null) {
			instance = new DAOOperationChain();

			// configurators
			instance.addDAOOperation(new TemplateQueryConfigurator());
			instance.addDAOOperation(new SqlQueryFileConfigurator());
			instance.addDAOOperation(new SqlUpdateFileConfigurator());
			instance.addDAOOperation(new SqlBatchUpdateFileConfigurator());
			instance.addDAOOperation(new AuthorizationManagerConfigurator());
			instance.addDAOOperation(new AuditConfigurator());
			instance.addDAOOperation(new AuditActionPerformerConfigurator());
			// AuditHandler is registered among the configurators, so it runs after both audit
			// configurators and before any of the binding configurators below.
			instance.addDAOOperation(new AuditHandler());
			instance.addDAOOperation(new BindParameterConfigurator());
			instance.addDAOOperation(new BindBeanConfigurator());
			instance.addDAOOperation(new DefineParameterConfigurator());
			instance.addDAOOperation(new ApiUserConfigurator());
			instance.addDAOOperation(new ApiQueryInputConfigurator());
			instance.addDAOOperation(new ValidateConfigurator());
			instance.addDAOOperation(new AuthContextConfigurator());
			instance.addDAOOperation(new ParamAuthorizationManagerConfigurator());

			// handlers
			instance.addDAOOperation(new ParameterAuthorizationHandler());
			instance.addDAOOperation(new ValidationHandler());
			instance.addDAOOperation(new FilterHandler());
			instance.addDAOOperation(new OrderHandler());
			instance.addDAOOperation(new PaginationHandler());
			instance.addDAOOperation(new InStatementHandler());
			instance.addDAOOperation(new JDBISelectHandler());
			instance.addDAOOperation(new MethodAuthorizationHandler());
			instance.addDAOOperation(new JDBISelectMetadataHandler());
			instance.addDAOOperation(new JDBIUpdateHandler());
			// The chain has no branching, so every operation here is invoked on every call, and
			// the chain's result is whatever JDBIBatchUpdateHandler, added last, returns.
			instance.addDAOOperation(new JDBIBatchUpdateHandler());	
		}

		// Returned as the DAOOperation interface, so callers see only execute.
		return instance;
	}
}
