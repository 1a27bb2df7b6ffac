/*
 * Runs each feature once as a caller would. It authenticates two users from HS256 tokens, makes an
 * ItemDAO on a fresh H2 database, and prints the results of inserts, a batch, queries, a
 * validation failure and an authorization failure. It ends with the DynamoDB marshallers and a DAO
 * on JDBIMocker, printing the SQL recorded. DAOTest builds its databases through database from the
 * same schema.
 */
package com.lorlara.supply.example;

import com.lorlara.service.supply.v2auth.JWTAuthenticator;
import com.lorlara.service.test.utils.JDBIMocker;
import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.DAOFactory;
import com.lorlara.supply.dataaccess.QueryResult;
import com.lorlara.supply.dataaccess.authorization.AuthorizationContext;
import com.lorlara.supply.dataaccess.marshaller.dynamodb.EnumMarshaller;
import com.lorlara.supply.dataaccess.marshaller.dynamodb.JSONObjectMarshaller;
import com.lorlara.supply.dataaccess.marshaller.dynamodb.JsonNodeMarshaller;
import com.lorlara.tech.core.api.v3.request.LimitQuery;
import com.lorlara.tech.core.api.v3.request.QueryParameter;
import com.lorlara.tech.core.auth.AuthUser;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.Resources;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;

/**
 * The caller's part: an H2 database, a DAO and a token, and each feature called once.
 */
public class Example {

	/**
	 * The authenticator is given this domain, and each token's issuer is built from it.
	 */
	static final String DOMAIN = "lorlara.com";
	/**
	 * Both signs and verifies the tokens; MACSigner refuses a secret shorter than 256 bits.
	 */
	static final String SECRET = "the example's secret, of 256 bits or more";

	public static void main(String[] args) throws Exception {
		JWTAuthenticator authenticator = new JWTAuthenticator(DOMAIN, SECRET);
		// A null expiry builds a token with no expiration time.
		AuthUser alice = authenticator.authenticate(token(SECRET, "https://id." + DOMAIN, "alice", null)).get();
		AuthUser bob = authenticator.authenticate(token(SECRET, "https://id." + DOMAIN, "bob", null)).get();
		System.out.println("JWT authentication: user " + alice.getUserId().getId());

		ItemDAO dao = DAOFactory.createDAO(database("example"), ItemDAO.class);
		// The key returned is the generated id, and the audit columns take alice's user id.
		Integer id = dao.insert(new Item("bolt"), alice);
		System.out.println("DAO update, new key: " + id);
		System.out.println("Audit: " + dao.findItem("item", id));
		int[] counts = dao.insertAll(Arrays.asList(new Item("nut"), new Item("screw"), new Item("washer")), alice);
		System.out.println("Batch update: " + Arrays.toString(counts));

		System.out.println("DAO query, IN list: " + dao.findByIds(Arrays.asList(2, 3)));
		System.out.println("DAO query, bean: " + dao.findNamed(new Item("nut")));
		QueryParameter query = new QueryParameter();
		query.setOrderBy("name");
		// Worked example: alice's items by name are bolt, nut, screw, washer. Offset 1 and limit 2
		// give nut and screw, and the count is 4.
		query.setLimitQuery(new LimitQuery(2, 1));
		QueryResult<Item> page = dao.findItems(alice, query);
		System.out.println("API query input: " + page.getData() + " of " + page.getCount());

		try {
			// An empty name breaks @Size(min = 1), so insert throws before any SQL runs, and the
			// catch prints the status and message.
			dao.insert(new Item(""), alice);
		} catch (SupplyException e) {
			System.out.println("Validation: " + e.getStatus() + " " + e.getMessage());
		}
		try {
			// alice created the bolt, so CreatorOnly refuses bob and the catch prints the refusal.
			dao.findOwnItem(new AuthorizationContext(bob), "item", id);
		} catch (SupplyException e) {
			System.out.println("Authorization: " + e.getStatus() + " " + e.getMessage());
		}

		System.out.println("DynamoDB: " + new EnumMarshaller().marshall(TimeUnit.SECONDS) + ", "
				+ new JSONObjectMarshaller().marshall(new JSONObject().put("sku", "B-1")) + ", "
				+ new JsonNodeMarshaller().marshall(new ObjectMapper().createObjectNode().put("qty", 3)));

		// The mocker answers the query with the given rows, so findByIds for id 7 returns the
		// mocked item rather than a database row.
		JDBIMocker mocker = new JDBIMocker(Arrays.asList(new Item("mocked")));
		System.out.println("JDBIMocker: " + DAOFactory.createDAO(mocker.getJdbi(), ItemDAO.class).findByIds(Arrays.asList(7))
				+ " for " + mocker.getGeneratedSQL());
		// ElasticSearchMocker needs the PowerMock runner, so it is left to its test.
		System.out.println("ElasticSearchMocker: runs under PowerMock, in ElasticSearchMockerTest");
	}

	/**
	 * An in-memory H2 database holding the item table.
	 */
	public static DBI database(String name) throws IOException {
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after its last connection
		// closes. The schema therefore survives the handle closing below, and a later DBI with the
		// same name reaches the same data.
		DBI dbi = new DBI("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
		Handle handle = dbi.open();
		try {
			// The schema script is read from the classpath as UTF-8 and run as one execute call.
			handle.execute(Resources.toString(Resources.getResource("sql/schema.sql"), StandardCharsets.UTF_8));
		} finally {
			// Closed in finally so the connection is released even when the script fails.
			handle.close();
		}
		return dbi;
	}

	/**
	 * The identity service's part: a token signed with the secret (HS256).
	 */
	public static String token(String secret, String issuer, String userId, Date expires) throws JOSEException {
		// userId is a custom claim next to the issuer, and a null expiry leaves out the exp claim.
		JWTClaimsSet claims = new JWTClaimsSet.Builder().issuer(issuer).claim("userId", userId).expirationTime(expires).build();
		SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256), claims);
		// The secret's UTF-8 bytes are the HMAC key; serialize gives the compact dot-separated
		// form.
		jwt.sign(new MACSigner(secret.getBytes(StandardCharsets.UTF_8)));
		return jwt.serialize();
	}
}
