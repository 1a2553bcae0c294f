package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;

import java.io.IOException;

/**
 * Stand-in for the old Facebook SDK's Facebook class. No sign-in service or Graph API is
 * reachable from this build: authorize and dialog report an error to their listener, a request
 * fails with an IOException, and a session is valid only once setAccessToken has given it a
 * token.
 */
public class Facebook {
	private String accessToken;

	/**
	 * The app ID is ignored, so null is accepted here, unlike the SDK, which throws
	 * IllegalArgumentException for a null ID.
	 */
	public Facebook(String appId) {
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public Session getSession() {
		return new Session(this);
	}

	public void setShouldAutoPublishInstall(boolean value) {
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		listener.onError(new DialogError("Facebook sign-in is not reachable"));
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onError(new DialogError("Facebook dialog is not reachable"));
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		throw new IOException("Facebook Graph API is not reachable");
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
