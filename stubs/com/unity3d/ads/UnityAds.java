// Stand-in for the Unity Ads SDK (not served by any registry): initialize, load and show succeed,
// each answering on the main thread after the call returns. Nothing is fetched or drawn.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
	/**
	 * These error enums hold only INTERNAL_ERROR; the real SDK's name more causes.
	 */
	public enum UnityAdsInitializationError { INTERNAL_ERROR }

	public enum UnityAdsLoadError { INTERNAL_ERROR }

	public enum UnityAdsShowError { INTERNAL_ERROR }

	public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * gameId and testMode are ignored here, unlike the real SDK.
	 */
	public static void initialize(Context context, String gameId, boolean testMode, final IUnityAdsInitializationListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onInitializationComplete();
			}
		});
	}

	public static void load(final String placementId, final IUnityAdsLoadListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onUnityAdsAdLoaded(placementId);
			}
		});
	}

	public static void show(Activity activity, final String placementId, UnityAdsShowOptions options, final IUnityAdsShowListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onUnityAdsShowStart(placementId);
				listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
			}
		});
	}
}
