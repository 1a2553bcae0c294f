package com.google.android.gms.ads;

import android.location.Location;

/**
 * Stand-in for Google Mobile Ads' AdRequest: a request that no ad server will answer.
 */
public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Both setters drop their argument, unlike the real builder.
		 */
		public Builder setLocation(Location location) {
			return this;
		}

		public Builder tagForChildDirectedTreatment(boolean tag) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
