package com.lorlara.supply.dataaccess.authorization;

import com.lorlara.supply.SupplyException;

/**
 * Implemented by the caller and named in {@link AuthManager}; judges an argument before the SQL
 * runs, or a select's result after it.
 */
public interface AuthorizationManager {
	/**
	 * Returns when context may see or change object; refuses with a SupplyException of status 403.
	 */
	void authorize(AuthorizationContext context, Object object) throws SupplyException;
}
