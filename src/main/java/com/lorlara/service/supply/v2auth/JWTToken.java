package com.lorlara.service.supply.v2auth;

import com.lorlara.service.supply.v2auth.Exceptions.UnAuthorizedException;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.crypto.MACVerifier;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Date;

/**
 * A token verified on construction: signed with the secret (HS256), not expired, and issued under
 * authDomain.
 */
public class JWTToken {

	private final String userId;

	public JWTToken(String token, String secret, String authDomain) throws UnAuthorizedException {
		JWTClaimsSet claims;
		try {
			SignedJWT jwt = SignedJWT.parse(token);
			if (!jwt.verify(new MACVerifier(secret.getBytes(StandardCharsets.UTF_8)))) {
				throw new UnAuthorizedException("Invalid token signature");
			}
			claims = jwt.getJWTClaimsSet();
		} catch (ParseException | JOSEException e) {
			throw new UnAuthorizedException("Invalid token: " + e.getMessage());
		}
		if (claims.getExpirationTime() != null && claims.getExpirationTime().before(new Date())) {
			throw new UnAuthorizedException("Token expired");
		}
		if (!isOfDomain(claims.getIssuer(), authDomain)) {
			throw new UnAuthorizedException("Token issued outside " + authDomain);
		}
		Object userIdClaim = claims.getClaim("userId");
		if (userIdClaim == null) {
			throw new UnAuthorizedException("Token carries no userId");
		}
		this.userId = userIdClaim.toString();
	}

	/**
	 * An issuer, a host name or a URL, is of the domain where its host is the domain or below it.
	 */
	private static boolean isOfDomain(String issuer, String authDomain) {
		if (issuer == null) {
			return false;
		}
		String host = issuer.contains("://") ? URI.create(issuer).getHost() : issuer;
		return host != null && (host.equals(authDomain) || host.endsWith("." + authDomain));
	}

	public String getUserId() {
		return userId;
	}
}
