package com.facebook.android;

/**
 * Stand-in for the old Facebook SDK's FacebookError: an error the Graph API reports.
 */
public class FacebookError extends RuntimeException {
}
