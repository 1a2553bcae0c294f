package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener: no ad service is reachable from this build, so
 * nothing here ever calls these; the project's own listeners override them.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
