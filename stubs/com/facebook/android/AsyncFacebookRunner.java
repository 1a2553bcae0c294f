package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the old Facebook SDK's AsyncFacebookRunner: a request goes through the Facebook
 * stand-in, whose failure reaches the listener as an IOException.
 */
public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, RequestListener listener) {
		try {
			// Calls the listener on the caller's thread before returning, whereas the SDK's runner
			// works on a background thread.
			listener.onComplete(facebook.request(graphPath, null, "GET"), null);
		} catch (IOException e) {
			listener.onIOException(e, null);
		}
	}

	public static interface RequestListener {
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
