/*
 * Replays a scripted list of game calls against a launched activity under Robolectric and prints,
 * after each line, what changed on screen and what the engine received. run reads the script and
 * sends each line to Screen.press, fireAlarms or call. It then drains the main looper and calls
 * report, whose counters and identity set make sure every dialog, toast, log entry, notification
 * and alarm is printed once. A trapped System.exit ends the script early, after a final report.
 */
package com.syvalia.dio;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The start: does the engine's and the device's part, under Robolectric. It launches
 * UnityPlayerNativeActivity as Android does, then reads the game's calls from the file named by
 * -Dcalls=FILE, one a line, fields separated by '|':
 * <ul>
 * <li>METHOD|ARG|... calls the activity's public method by name, as Unity's AndroidJavaObject.Call
 * does (a Context parameter gets the activity);</li>
 * <li>press|LABEL presses the button with that text on the dialog on screen;</li>
 * <li>alarms fires the alarms that are set, delivering their broadcasts to the receivers.</li>
 * </ul>
 * After each line it prints what a person would see and what the game receives.
 * Run: mvn -q test -Dtest=GameHost -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
	private static final int[] BUTTONS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
	private UnityPlayerNativeActivity activity;
	private AlarmManager alarmManager;
	private NotificationManager notificationManager;
	/**
	 * The dialog last printed, kept so that report can say once that it closed.
	 */
	private Dialog dialog;
	/**
	 * Counts of the Unity log entries and toasts already printed, so each report prints only newer
	 * ones.
	 */
	private int unityLogs;
	private int toasts;
	/**
	 * Compares by identity, not equals, so each dialog, notification or alarm object is printed
	 * once.
	 */
	private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());

	@Test
	public void run() throws Exception {
		// Without -Dcalls the property is null, and Paths.get throws before the launch.
		List<String> calls = Files.readAllLines(Paths.get(System.getProperty("calls")));
		try {
			System.out.println("> launch UnityPlayerNativeActivity");
			activity = Screen.launch();
			alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			report();
			for (String line : calls) {
				if (line.isBlank()) continue;
				System.out.println("> " + line);
				// The -1 limit keeps trailing empty fields: "_toast|" gives one empty-string
				// argument instead of none.
				String[] fields = line.split("\\|", -1);
				if (fields[0].equals("press")) {
					Screen.press(fields[1]);
				} else if (fields[0].equals("alarms")) {
					fireAlarms();
				} else {
					call(fields);
				}
				shadowOf(Looper.getMainLooper()).idle();
				report();
			}
		} catch (Throwable t) {
			// The exit may arrive wrapped, as it does from Method.invoke, so the cause chain is
			// searched; any other failure is rethrown.
			String exit = Screen.exitIn(t);
			if (exit == null) throw t;
			report();
			System.out.println("  process exits: " + exit);
		}
	}

	private void call(String[] fields) throws Exception {
		for (Method m : UnityPlayerNativeActivity.class.getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			// Context parameters are filled with the activity, so only the other parameters count
			// against the script's fields: fishPUSH|60 matches fishPUSH's two parameters.
			long given = types.length - List.of(types).stream().filter(Context.class::equals).count();
			// The first method with this name and count wins; getMethods returns methods in no set
			// order, so overloads with the same count are ambiguous.
			if (!m.getName().equals(fields[0]) || given != fields.length - 1) continue;
			Object[] args = new Object[types.length];
			for (int i = 0, f = 1; i < types.length; i++) {
				// Fields are parsed by parameter type: parseBoolean gives false for anything but
				// "true" in any case, a bad number throws NumberFormatException, and any other
				// type receives the raw string.
				if (types[i] == Context.class) args[i] = activity;
				else if (types[i] == boolean.class) args[i] = Boolean.parseBoolean(fields[f++]);
				else if (types[i] == long.class) args[i] = Long.parseLong(fields[f++]);
				else if (types[i] == int.class) args[i] = Integer.parseInt(fields[f++]);
				else args[i] = fields[f++];
			}
			Object result = m.invoke(activity, args);
			if (m.getReturnType() != void.class) System.out.println("  returns: " + result);
			return;
		}
		throw new IllegalArgumentException("no public method " + fields[0] + " with " + (fields.length - 1) + " arguments");
	}

	private void fireAlarms() {
		// Iterates over a copy, so firing, which can change the scheduled list, does not disturb
		// the loop.
		for (ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarmManager).getScheduledAlarms())) {
			shadowOf(alarmManager).fireAlarm(alarm);
		}
	}

	private void report() {
		if (dialog != null && !dialog.isShowing()) {
			System.out.println("  dialog closed");
			dialog = null;
		}
		// Only the latest dialog is checked, so a dialog shown and replaced within a single line
		// is never printed.
		Dialog latest = ShadowDialog.getLatestDialog();
		if (latest != null && latest.isShowing() && seen.add(latest)) {
			StringBuilder buttons = new StringBuilder();
			for (int which : BUTTONS) {
				Button button = latest instanceof AlertDialog ? ((AlertDialog) latest).getButton(which) : null;
				if (button != null && button.getVisibility() == Button.VISIBLE) buttons.append(" [").append(button.getText()).append("]");
			}
			System.out.println("  dialog: " + shadowOf(latest).getTitle() + " | "
					+ (latest instanceof AlertDialog ? shadowOf((AlertDialog) latest).getMessage() : "") + " |" + buttons);
			dialog = latest;
		}
		// Several toasts since the last report print as one line with the latest text.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		List<LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
		for (; unityLogs < logs.size(); unityLogs++) System.out.println("  unity: " + logs.get(unityLogs).msg);
		// getNextStartedActivity consumes each start, so each one is printed once.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
			System.out.println("  activity started: " + started.getAction() + " " + started.getData());
		}
		for (Notification n : shadowOf(notificationManager).getAllNotifications()) {
			if (seen.add(n)) {
				System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
		}
		for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			if (seen.add(alarm)) {
				// The delay is computed at report time; a one-shot alarm shows every 0 ms.
				System.out.println("  alarm set: " + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName()
						+ " in " + (alarm.triggerAtTime - SystemClock.elapsedRealtime()) + " ms, every " + alarm.interval + " ms");
			}
		}
	}
}
