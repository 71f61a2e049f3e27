/*
 * Holds the helpers that the tests and GameHost share: launching the activity with ExitTrap
 * installed, finding the showing dialog and pressing its buttons, reading the player's log and the
 * scheduled alarms, and recognising a trapped exit.
 */
package com.syvalia.dio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** What the tests see of the game screen: its launch, its dialog's buttons and what reaches the engine. */
final class Screen {
	private Screen() {
	}

	static UnityPlayerNativeActivity launch() {
		ExitTrap.install();
		// setup runs the activity through create, start and resume.
		return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
	}

	static AlertDialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Casts to AlertDialog, so a showing dialog of another kind throws.
		return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/** Presses the button with that text on the dialog on screen, as a person does. */
	static void press(String label) {
		// Only the positive and negative buttons are searched; the first one with a matching label
		// is clicked.
		for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			Button button = dialog().getButton(which);
			if (button != null && label.contentEquals(button.getText())) {
				button.performClick();
				// Runs the work the click posted before the caller checks the result.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("no button " + label);
	}

	/** What the player was told, one entry a call, such as "pause" or "UnitySendMessage object method argument". */
	static List<String> engine() {
		return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/** The alarm set for that receiver, or null. */
	static ScheduledAlarm alarmFor(Class<?> receiver) {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// Matches by the receiver class named in the alarm's saved intent; the first match
			// wins.
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) return alarm;
		}
		return null;
	}

	/** The exit that the project's code called, as "System.exit(status)", found in a failure's causes; else null. */
	static String exitIn(Throwable failure) {
		for (Throwable c = failure; c != null; c = c.getCause()) {
			// String.valueOf covers a null message.
			if (c instanceof SecurityException && String.valueOf(c.getMessage()).startsWith("System.exit(")) return c.getMessage();
		}
		return null;
	}

	static void assertExits(Runnable action) {
		try {
			action.run();
		} catch (RuntimeException e) {
			// Only an exit with status 0 passes; another status or any other exception is
			// rethrown.
			if ("System.exit(0)".equals(exitIn(e))) return;
			throw e;
		}
		fail("the process did not exit");
	}
}
