/*
 * Stand-in for the maker's core library, which cannot be had: only the members that this
 * project calls.
 */
package com.lorlara.tech.core.api.v3;

/**
 * An identifier, kept as its text.
 */
public class TCID {
	private final String id;

	public TCID(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
