/*
 * Four WebApplicationException subclasses, each fixing the HTTP status that a JAX-RS response gets
 * when it is thrown, so callers pass only a message. The test reads that status back through
 * getResponse().
 */
package com.lorlara.service.supply.v2auth;

import javax.ws.rs.WebApplicationException;

/**
 * The ways that authenticating a token fails, each answered with its HTTP status.
 */
public class Exceptions {

	public static class BadRequestException extends WebApplicationException {
		private static final long serialVersionUID = 1L;

		public BadRequestException(String message) {
			super(message, 400);
		}
	}

	/**
	 * JWTToken throws this for every rejected token: a bad signature, a parse failure, an expired
	 * token, a foreign issuer or a missing userId.
	 */
	public static class UnAuthorizedException extends WebApplicationException {
		private static final long serialVersionUID = 1L;

		public UnAuthorizedException(String message) {
			super(message, 401);
		}
	}

	public static class IdentityServiceServerException extends WebApplicationException {
		private static final long serialVersionUID = 1L;

		public IdentityServiceServerException(String message) {
			super(message, 500);
		}
	}

	public static class IdentityServiceUnavailableException extends WebApplicationException {
		private static final long serialVersionUID = 1L;

		public IdentityServiceUnavailableException(String message) {
			super(message, 503);
		}
	}
}
