/*
 * Authenticates a bearer token string for Dropwizard by checking it against a configured secret
 * and auth domain, then building a V2AuthUser from the user id it carries. authenticate calls
 * verifyToken, which builds a JWTToken from the string, the secret and the domain.
 */
package com.lorlara.service.supply.v2auth;

import com.lorlara.service.supply.v2auth.Exceptions.BadRequestException;
import com.lorlara.service.supply.v2auth.Exceptions.IdentityServiceServerException;
import com.lorlara.service.supply.v2auth.Exceptions.IdentityServiceUnavailableException;
import com.lorlara.service.supply.v2auth.Exceptions.UnAuthorizedException;
import com.lorlara.tech.core.api.v3.TCID;
import com.lorlara.tech.core.auth.AuthUser;
import com.google.common.base.Optional;

import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.Authenticator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JWTAuthenticator implements Authenticator<String, AuthUser> {

	
	private static final Logger logger = LoggerFactory.getLogger(JWTAuthenticator.class);

	private String secret;
	
	private String authDomain;
	
	
    /**
     * Constructor for JWTAuthenticator
     * @param authDomain The authDomain used during authentication
     * @param secret The secret used during authentication
     */
	public JWTAuthenticator(String authDomain, String secret) {
		// A null or empty secret or domain is rejected here, so verifyToken starts with both set.
		if ( secret == null || secret.length() == 0 ) {
			throw new IllegalArgumentException("secret must be specified.");
		}
		if ( authDomain == null || authDomain.length() == 0 ) {
			throw new IllegalArgumentException("authDomain must be specified.");
		}
		this.secret = secret;
		this.authDomain = authDomain;
	}
	

	/**
	 * A present Optional is returned only when verification succeeds; any failure leaves as an
	 * exception, so this method never returns an absent Optional.
	 */
	@Override
	public Optional<AuthUser> authenticate(String tokenString) throws AuthenticationException {

		// Each caught exception is rethrown unchanged, so callers see the original failure type.
		try {
			JWTToken token = verifyToken(tokenString);
			V2AuthUser user = new V2AuthUser();
			// The token's user id is wrapped in a TCID before being stored on the user.
			user.setUserId(new TCID(token.getUserId()));
			return Optional.of(user);
		} catch (UnAuthorizedException e) {
			throw e;
		} catch (IdentityServiceServerException e) {
			throw e;
		} catch (IdentityServiceUnavailableException e) {
			throw e;
		} catch (BadRequestException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		}
	}
	
	

	protected JWTToken verifyToken(String tokenString) throws UnAuthorizedException, IdentityServiceServerException,
			IdentityServiceUnavailableException {

		// The secret is read through getSecret, so a subclass overriding that getter changes the
		// key passed to JWTToken.
		return new JWTToken(tokenString, getSecret(), authDomain);
		
	}

	protected String getSecret() {
		return secret;
	}

	/**
	 * Unlike the constructor, neither setter checks for null or empty values.
	 */
	protected void setSecret(String secret) {
		this.secret = secret;
	}


	public String getAuthDomain() {
		return authDomain;
	}


	public void setAuthDomain(String authDomain) {
		this.authDomain = authDomain;
	}



}
