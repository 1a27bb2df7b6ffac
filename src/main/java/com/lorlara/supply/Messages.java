/*
 * INVALID_QUERY_FIELD and VALIDATION_FAILED end in a colon because FilterHandler and
 * ValidationHandler append the field name or the violations after them.
 */
package com.lorlara.supply;

/**
 * Messages of the exceptions that the library throws.
 */
public class Messages {
	public static final String INVALID_OFFSET = "Offset must not be negative";
	public static final String INVALID_LIMIT = "Limit must be greater than 0";
	public static final String QUERY_FILE_NOT_FOUND = "Query file not found";
	public static final String INVALID_QUERY_FIELD = "Field can not be queried:";
	public static final String VALIDATION_FAILED = "Validation failed:";
}
