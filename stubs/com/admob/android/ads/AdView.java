package com.admob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Stand-in for the AdMob ad view (the ad service cannot be had here): an empty view that never
 * gets an ad. Each request is answered with onFailedToReceiveAd, later on the main thread, and a
 * repeated request is answered no sooner than the request interval after the one before.
 */
public class AdView extends View {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener adListener;
	private int requestIntervalSeconds;
	private long lastAnswerTime = -1;
	private boolean requestPending;

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void setRequestInterval(int seconds) {
		requestIntervalSeconds = seconds;
	}

	public void requestFreshAd() {
		if (requestPending)
			return;
		requestPending = true;
		long delay = 0;
		if (lastAnswerTime >= 0)
			delay = Math.max(0, lastAnswerTime + requestIntervalSeconds * 1000L - SystemClock.uptimeMillis());
		mainHandler.postDelayed(new Runnable() {
			public void run() {
				requestPending = false;
				lastAnswerTime = SystemClock.uptimeMillis();
				if (adListener != null)
					adListener.onFailedToReceiveAd(AdView.this);
			}
		}, delay);
	}
}
