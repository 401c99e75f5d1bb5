package com.admob.android.ads;

/**
 * Stand-in for the AdMob ad service's listener (the service cannot be had here): the callbacks
 * the game's activity implements.
 */
public interface AdListener {
	void onFailedToReceiveAd(AdView adView);

	void onReceiveAd(AdView adView);

	void onFailedToReceiveRefreshedAd(AdView adView);

	void onReceiveRefreshedAd(AdView adView);
}
