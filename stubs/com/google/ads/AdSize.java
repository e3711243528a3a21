// Stand-in for the ad service's banner sizes: only BANNER, which the lists ask for.
package com.google.ads;

public class AdSize {
	/** The standard banner, 50 dp high. */
	public static final AdSize BANNER = new AdSize(50);

	/**
	 * Only the height is kept; the real BANNER is also 320 dp wide.
	 */
	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
