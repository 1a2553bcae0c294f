package com.facebook.android;

/**
 * Stand-in for the old Facebook SDK's DialogError: a dialog's failure with its message.
 */
public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
