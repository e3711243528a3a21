// Stand-in for the ad service's request: nothing is fetched, so the testing flag has no one to tell.
package com.google.ads;

public class AdRequest {
	/**
	 * The flag is dropped here; the real request asks for test ads.
	 */
	public void setTesting(boolean testing) {
	}
}
