package com.admob.android.ads;

/**
 * Stand-in for the AdMob ad service's settings (the service cannot be had here): it keeps what
 * the game sets and sends nothing anywhere.
 */
public class AdManager {
	private static String publisherId;
	private static boolean allowUseOfLocation;

	public static void setPublisherId(String id) {
		publisherId = id;
	}

	public static void setAllowUseOfLocation(boolean allow) {
		allowUseOfLocation = allow;
	}
}
