/*
 * Stand-in for the maker's core library, which cannot be had: only the members that this
 * project calls.
 */
package com.lorlara.tech.core.auth;

import com.lorlara.tech.core.api.v3.TCID;

/**
 * The user that a call is made for.
 */
public interface AuthUser {
	TCID getUserId();
}
