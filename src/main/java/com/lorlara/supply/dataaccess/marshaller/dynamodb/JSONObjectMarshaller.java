/*
 * Writes a JSON object as its compact text and reads by parsing that text into a new JSONObject,
 * which throws JSONException on malformed text.
 */
package com.lorlara.supply.dataaccess.marshaller.dynamodb;

import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBMarshaller;

import org.json.JSONObject;

public class JSONObjectMarshaller implements DynamoDBMarshaller<JSONObject>{

	@Override
	public String marshall(JSONObject jsonObj) {
		return jsonObj.toString();
	}

	@Override
	public JSONObject unmarshall(Class<JSONObject> aClass, String s) {
		return new JSONObject(s);
	}

}
