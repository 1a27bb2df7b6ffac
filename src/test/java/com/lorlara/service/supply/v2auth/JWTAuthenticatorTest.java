/*
 * Checks that JWTAuthenticator turns a valid token into its user and refuses forged, expired,
 * foreign-issuer and malformed tokens with status 401. It also checks that an empty secret is
 * rejected at construction.
 */
package com.lorlara.service.supply.v2auth;

import com.lorlara.service.supply.v2auth.Exceptions.UnAuthorizedException;
import com.lorlara.supply.example.Example;
import com.lorlara.tech.core.auth.AuthUser;

import java.util.Date;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class JWTAuthenticatorTest {

	private static final String SECRET = "a secret of two hundred and fifty-six bits";
	private final JWTAuthenticator authenticator = new JWTAuthenticator("lorlara.com", SECRET);

	@Test
	public void tokenGivesItsUser() throws Exception {
		AuthUser user = authenticator.authenticate(Example.token(SECRET, "https://id.lorlara.com", "12345", null)).get();
		assertEquals("12345", user.getUserId().getId());
	}

	@Test
	public void forgedExpiredForeignAndMalformedTokensAreRefused() throws Exception {
		Date future = new Date(System.currentTimeMillis() + 60000);
		assertRefused(Example.token("another secret of two hundred and fifty-six bits", "lorlara.com", "1", future));
		assertRefused(Example.token(SECRET, "lorlara.com", "1", new Date(System.currentTimeMillis() - 60000)));
		// id.notlorlara.com ends in 'lorlara.com' but not in '.lorlara.com', so this issuer is
		// refused.
		assertRefused(Example.token(SECRET, "https://id.notlorlara.com", "1", future));
		assertRefused("not-a-token");
	}

	@Test(expected = IllegalArgumentException.class)
	public void emptySecretIsRefused() {
		new JWTAuthenticator("lorlara.com", "");
	}

	private void assertRefused(String token) throws Exception {
		try {
			authenticator.authenticate(token);
			// Reaching this line means the token was accepted.
			fail();
		} catch (UnAuthorizedException e) {
			assertEquals(401, e.getResponse().getStatus());
		}
	}
}
