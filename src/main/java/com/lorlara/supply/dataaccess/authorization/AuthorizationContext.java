package com.lorlara.supply.dataaccess.authorization;

import com.lorlara.tech.core.auth.AuthUser;

/**
 * Who a call is made for, as the authorization managers see it.
 */
public class AuthorizationContext {
	private final AuthUser authUser;

	public AuthorizationContext(AuthUser authUser) {
		this.authUser = authUser;
	}

	public AuthUser getAuthUser() {
		return authUser;
	}
}
