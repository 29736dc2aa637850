/*
 * Stand-in for the ad SDK's request (no ad service is used here): nothing is requested, so the
 * testing flag changes nothing.
 */
package com.google.ads;

public class AdRequest {
	public void setTesting(boolean testing) {
	}
}
