/*
 * Stand-in for the Unity engine's Java side (UnityPlayer from Unity's classes.jar, which is not served).
 * It renders nothing and runs no game: it is a plain focusable view that logs, under the tag "Unity",
 * each call the activity makes on it and each message sent to the game, so a run and a test can see them.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class UnityPlayer extends View {
	public static final String TAG = "Unity";

	private final Bundle settings = new Bundle();

	public UnityPlayer(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** The player's settings; this stand-in has none, so every setting takes its default. */
	public Bundle getSettings() {
		return settings;
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged " + newConfig);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(KeyEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}

	public boolean injectEvent(MotionEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}

	/** Sends a message to a method of a game object in the game's scripts. */
	public static void UnitySendMessage(String gameObject, String methodName, String argument) {
		// Reaches no game object, unlike Unity's; it only logs, and the tests read that log as the
		// game's messages.
		Log.i(TAG, "UnitySendMessage " + gameObject + " " + methodName + " " + argument);
	}
}
