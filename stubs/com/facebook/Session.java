package com.facebook;

import com.facebook.android.Facebook;

/**
 * Stand-in for the old Facebook SDK's Session: it only clears its Facebook's token.
 */
public class Session {
	private final Facebook facebook;

	public Session(Facebook facebook) {
		this.facebook = facebook;
	}

	public void closeAndClearTokenInformation() {
		facebook.setAccessToken(null);
	}
}
