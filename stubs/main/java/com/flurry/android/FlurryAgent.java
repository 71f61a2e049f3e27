/*
 * Stand-in for the Flurry analytics service's FlurryAgent (the served artifact has no init(Context, String)).
 * It sends nothing anywhere: it logs, under the tag "Flurry", that a session was started and with which key.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "Flurry";
	private static boolean logEnabled = true;

	private FlurryAgent() {
	}

	/**
	 * Only stored for init's log line; Flurry's switches its logging.
	 */
	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init " + context.getPackageName() + " key=" + apiKey + " logEnabled=" + logEnabled);
	}
}
