// Stand-in for the ad service's request: it carries the testing flag that the lists set.
package com.google.ads;

public class AdRequest {
	boolean testing;

	public void setTesting(boolean testing) {
		this.testing = testing;
	}
}
