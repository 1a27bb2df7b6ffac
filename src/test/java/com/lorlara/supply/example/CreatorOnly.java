package com.lorlara.supply.example;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.authorization.AuthorizationContext;
import com.lorlara.supply.dataaccess.authorization.AuthorizationManager;

/**
 * The caller's authorization manager: an item is for the user who created it alone.
 */
public class CreatorOnly implements AuthorizationManager {

	@Override
	public void authorize(AuthorizationContext context, Object object) throws SupplyException {
		String userId = context.getAuthUser().getUserId().getId();
		if (object instanceof Item && !userId.equals(((Item) object).getCreatedBy())) {
			throw new SupplyException("Not authorized", 403);
		}
	}
}
