/*
 * Checks the two reminder receivers and the alarms that fire them: the daily reminder and the fish
 * reminder, each gated on the push setting file. Tests control the local clock by setting a
 * default time zone that makes now a chosen time. They write or delete push_service.cfg, and they
 * deliver broadcasts with the main looper drained so that the notifications can be counted.
 */
package com.syvalia.dio;

import static com.syvalia.dio.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final TimeZone zone = TimeZone.getDefault();
	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

	@After
	public void restoreTheZone() {
		// The default zone is JVM-wide, so each test's change is undone.
		TimeZone.setDefault(zone);
	}

	/** Makes the local time now hh:mm and 5 seconds. */
	private void atLocalTime(int hour, int minute) {
		// The target is ms since local midnight, 5 s past the minute so the minute holds while the
		// test runs.
		long target = (hour * 60 + minute) * 60000L + 5000;
		// The offset is the target minus the UTC time of day, folded into -12 h to +12 h: at
		// 09:30:00 UTC, a target of 12:00:05 gives 9005000 ms, a UTC+02:30:05 zone.
		long offset = Math.floorMod(target - System.currentTimeMillis() % DAY + DAY / 2, DAY) - DAY / 2;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
	}

	private void push(String cfg) throws Exception {
		File file = context.getFileStreamPath("push_service.cfg");
		if (cfg == null) file.delete();
		else Files.writeString(file.toPath(), cfg);
	}

	private List<Notification> posted(Class<?> receiver) {
		// Cleared first, so the list holds only what this broadcast posted.
		notifications.cancelAll();
		context.sendBroadcast(new Intent(context, receiver));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(notifications).getAllNotifications();
	}

	/** Whether the receiver returns from a broadcast within ten seconds. */
	private boolean returns(BroadcastReceiver receiver) throws InterruptedException {
		Thread receiving = new Thread(() -> receiver.onReceive(context, new Intent()));
		// A daemon thread, so a receiver that never returns does not keep the JVM alive.
		receiving.setDaemon(true);
		receiving.start();
		receiving.join(10000);
		return !receiving.isAlive();
	}

	@Test
	public void theRepeatingAlarmPostsTheDailyReminderAtNoon() {
		launch();
		atLocalTime(12, 0);
		shadowOf(alarms).fireAlarm(alarmFor(NotificationReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		// The daily reminder uses notification id 0 and opens the activity.
		Notification reminder = shadowOf(notifications).getNotification(0);
		assertEquals("We waiting for you.", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(UnityPlayerNativeActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void dailyReminderOnlyAtTwelveAndEighteenSharp() {
		atLocalTime(18, 0);
		assertEquals(1, posted(NotificationReceiver.class).size());
		atLocalTime(12, 1);
		// Only 12:00 and 18:00 on the minute post it; 12:01 and 06:00 post nothing.
		assertEquals(0, posted(NotificationReceiver.class).size());
		atLocalTime(6, 0);
		assertEquals(0, posted(NotificationReceiver.class).size());
	}

	@Test
	public void bothRemindersPostOnlyWhenPushIsMissingOrExactlyY() throws Exception {
		atLocalTime(12, 0);
		for (Class<?> receiver : new Class<?>[] {NotificationReceiver.class, FishNotify.class}) {
			push(null);
			assertEquals(1, posted(receiver).size());
			push("Y");
			assertEquals(1, posted(receiver).size());
			push("N");
			assertEquals(0, posted(receiver).size());
			// The file must hold exactly Y; a trailing newline counts as another value.
			push("Y\n");
			assertEquals(0, posted(receiver).size());
			push("");
			// An empty file is checked only for returning within 10 s, not for what it posts.
			assertTrue(returns((BroadcastReceiver) receiver.getDeclaredConstructor().newInstance()));
		}
	}

	@Test
	public void fishPushSetsAOneShotAlarmThatPostsTheFishReminder() {
		UnityPlayerNativeActivity.fishPUSH(context, 60);
		// The 60 is in seconds: it sets a one-shot alarm 60000 ms ahead, with interval 0.
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarmFor(FishNotify.class).triggerAtTime, 1000);
		assertEquals(0, alarmFor(FishNotify.class).interval);
		shadowOf(alarms).fireAlarm(alarmFor(FishNotify.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You can fishing now!", shadowOf(notifications).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void fishPushWithNoTimeSetsNoAlarm() {
		UnityPlayerNativeActivity.fishPUSH(context, 0);
		assertNull(alarmFor(FishNotify.class));
	}
}
