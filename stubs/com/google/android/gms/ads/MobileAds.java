// Stand-in for the AdMob SDK (not served by any registry): nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	/**
	 * Empty here, unlike the real SDK initialization.
	 */
	public static void initialize(Context context) {
	}
}
