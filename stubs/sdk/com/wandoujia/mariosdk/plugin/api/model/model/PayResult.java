// Stand-in for the Wandoujia games SDK's pay result.
package com.wandoujia.mariosdk.plugin.api.model.model;

public class PayResult {
	private final String status;
	private final String message;
	private final boolean success;

	public PayResult(String status, String message, boolean success) {
		this.status = status;
		this.message = message;
		this.success = success;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public boolean getSuccess() {
		return success;
	}
}
