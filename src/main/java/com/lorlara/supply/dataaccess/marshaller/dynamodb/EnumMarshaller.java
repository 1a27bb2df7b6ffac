/*
 * Writes an enum constant as its name; reading uses Enum.valueOf, which throws
 * IllegalArgumentException when the stored name matches no constant.
 */
package com.lorlara.supply.dataaccess.marshaller.dynamodb;

import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBMarshaller;

public class EnumMarshaller implements DynamoDBMarshaller<Enum> {


    @Override
    public String marshall(Enum anEnum) {
        return anEnum.name();
    }

    @Override
    public Enum unmarshall(Class<Enum> aClass, String s) {
        return Enum.valueOf(aClass, s);
    }
}
