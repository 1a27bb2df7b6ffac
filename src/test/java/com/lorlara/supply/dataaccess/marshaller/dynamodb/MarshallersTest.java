/*
 * Checks that the DynamoDB marshallers for enums, JSONObject and Jackson JsonNode each turn a
 * value into its stored form and back without loss, and that an enum name the type lacks is
 * refused.
 */
package com.lorlara.supply.dataaccess.marshaller.dynamodb;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MarshallersTest {

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void valuesRoundTrip() throws Exception {
		EnumMarshaller enums = new EnumMarshaller();
		// The raw Class cast lets TimeUnit.class pass as the class argument, and the annotations
		// silence the warnings it raises.
		assertEquals(TimeUnit.SECONDS, enums.unmarshall((Class) TimeUnit.class, enums.marshall(TimeUnit.SECONDS)));

		JSONObjectMarshaller jsonObjects = new JSONObjectMarshaller();
		JSONObject order = new JSONObject().put("sku", "B-1").put("qty", 3);
		// qty comes back readable as the int 3, so the number survives the round trip.
		assertEquals(3, jsonObjects.unmarshall(JSONObject.class, jsonObjects.marshall(order)).getInt("qty"));

		JsonNodeMarshaller jsonNodes = new JsonNodeMarshaller();
		JsonNode node = new ObjectMapper().readTree("{\"sku\":\"B-1\",\"tags\":[1,2]}");
		// JsonNode equality compares content, so the nested tags array must come back intact too.
		assertEquals(node, jsonNodes.unmarshall(JsonNode.class, jsonNodes.marshall(node)));
	}

	@Test(expected = IllegalArgumentException.class)
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void unknownEnumNameIsRefused() {
		// FORTNIGHTS names no TimeUnit constant, so the test passes only if unmarshall throws
		// IllegalArgumentException.
		new EnumMarshaller().unmarshall((Class) TimeUnit.class, "FORTNIGHTS");
	}
}
