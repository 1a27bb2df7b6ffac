package com.lorlara.supply;

/**
 * The library's checked exception; status is the HTTP status that the failure stands for.
 */
public class SupplyException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int status;

	public SupplyException(String message) {
		this(message, 500);
	}

	public SupplyException(String message, int status) {
		super(message);
		this.status = status;
	}

	public SupplyException(Throwable cause) {
		super(cause);
		this.status = 500;
	}

	public int getStatus() {
		return status;
	}
}
