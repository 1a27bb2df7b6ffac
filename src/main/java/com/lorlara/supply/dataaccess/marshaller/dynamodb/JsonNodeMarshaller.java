package com.lorlara.supply.dataaccess.marshaller.dynamodb;

import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBMappingException;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBMarshaller;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Stores the node as its compact JSON text and parses that text back into a tree on read;
 * unmarshall throws DynamoDBMappingException when the stored text is not JSON.
 */
public class JsonNodeMarshaller implements DynamoDBMarshaller<JsonNode>{

	@Override
	public String marshall(JsonNode jsonNode) {
		return jsonNode.toString();
	}

	@Override
	public JsonNode unmarshall(Class<JsonNode> aClass, String s) {
		ObjectMapper mapper = new ObjectMapper();

		try {
			return mapper.readValue(s, JsonNode.class);
		} catch (IOException e) {
			throw new DynamoDBMappingException("Stored text is not JSON", e);
		}
	}

}
