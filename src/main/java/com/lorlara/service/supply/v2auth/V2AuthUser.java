package com.lorlara.service.supply.v2auth;

import com.lorlara.tech.core.api.v3.TCID;
import com.lorlara.tech.core.auth.AuthUser;

/**
 * The user that JWTAuthenticator builds from a verified token.
 */
public class V2AuthUser implements AuthUser {
	private TCID userId;

	@Override
	public TCID getUserId() {
		return userId;
	}

	public void setUserId(TCID userId) {
		this.userId = userId;
	}
}
