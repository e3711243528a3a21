// Stand-in for the ad service's banner view: a plain empty view of banner height; nothing is fetched.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	/**
	 * The ad unit id is ignored here; the real view uses it to request ads.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setMinimumHeight(Math.round(size.height * activity.getResources().getDisplayMetrics().density));
	}

	/** The ad service is not rebuilt: a request leaves the banner empty. */
	public void loadAd(AdRequest request) {
	}

	/** Nothing was fetched, so there is nothing to let go. */
	public void destroy() {
	}
}
