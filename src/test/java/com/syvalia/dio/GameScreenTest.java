/*
 * Checks the activity's own launch and lifecycle behaviour under Robolectric: the full-screen
 * player view, the repeating reminder alarm, the connection and cheat-program checks, the
 * forwarding of lifecycle calls and input events to the player, and the root-file check. Each test
 * launches through Screen, whose ExitTrap turns the activity's exits into exceptions that
 * assertExits expects, and reads the player's calls from the Unity log.
 */
package com.syvalia.dio;

import static com.syvalia.dio.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void launchShowsThePlayerFullScreenAndRegistersTheRepeatingAlarm() {
		launch();
		// A second launch still leaves one scheduled alarm, so registering again replaces the
		// alarm rather than adding another.
		UnityPlayerNativeActivity activity = launch();
		View content = shadowOf(activity).getContentView();
		assertTrue(content instanceof UnityPlayer && content.isFocused());
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 && (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertFalse(ShadowLog.getLogsForTag("Flurry").isEmpty());
		assertNotNull(shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getListener());
		assertEquals(1, shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		ScheduledAlarm daily = alarmFor(NotificationReceiver.class);
		// Repeats every 10000 ms and first fires about 10 s after launch, within 1000 ms.
		assertEquals(10000, daily.interval);
		assertEquals(SystemClock.elapsedRealtime() + 10000, daily.triggerAtTime, 1000);
		assertNull(dialog());
	}

	@Test
	public void offlineLaunchShowsConnectionFailedAndOkExits() {
		launch();
		// Online, the launch shows no dialog; the count of shown dialogs then accumulates over the
		// test.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		launch();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		UnityPlayerNativeActivity activity = launch();
		// The launch with mobile disconnected and airplane mode on adds two dialogs, taking the
		// count from 1 to 3, and the latest is the connection failure.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		assertEquals("Connection failed!\n\nCheck your network", shadowOf(dialog()).getMessage().toString());
		assertExits(() -> press("OK"));
		assertTrue(activity.isFinishing());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		launch();
		// With no mobile network info at all, a launch still adds a dialog.
		assertEquals(4, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void lifecycleReachesThePlayerAndDestroyExits() {
		// Installed here because this test builds the activity itself instead of using
		// Screen.launch.
		ExitTrap.install();
		ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		controller.pause().stop().restart().start().resume().windowFocusChanged(true);
		// A copy of the current configuration, so only the orientation differs.
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertExits(controller::destroy);
		List<String> told = engine();
		// The positions are fixed: setup's resume, then pause and two resumes from the
		// stop-restart cycle, then focus; the configuration change comes sixth and destroy's quit
		// seventh.
		assertEquals(Arrays.asList("resume", "pause", "resume", "resume", "windowFocusChanged true"), told.subList(0, 5));
		assertTrue(told.get(5).startsWith("configurationChanged"));
		assertEquals("quit", told.get(6));
	}

	@Test
	public void keysTouchesAndMotionReachThePlayer() {
		UnityPlayerNativeActivity activity = launch();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// This constructor makes an ACTION_MULTIPLE event that carries characters.
		activity.dispatchKeyEvent(new KeyEvent(0, "text", 0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		MotionEvent hover = MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
		hover.setSource(InputDevice.SOURCE_MOUSE);
		activity.dispatchGenericMotionEvent(hover);
		String told = String.join("\n", engine());
		for (String event : new String[] {"KeyEvent { action=ACTION_DOWN", "KeyEvent { action=ACTION_UP", "KeyEvent { action=ACTION_MULTIPLE", "MotionEvent { action=ACTION_DOWN", "ACTION_HOVER_MOVE"}) {
			// Checks substrings of each event's toString as the player logged it.
			assertTrue(told, told.contains(event));
		}
	}

	@Test
	public void aRunningCheatToolShowsTheDialogAndOkExits() throws Exception {
		launch();
		assertNull(dialog());
		File tool = new File(System.getProperty("java.io.tmpdir"), "gamekiller");
		// A copy of sleep named gamekiller, run for 30 s, puts a process of that name in the
		// process list; this needs /bin/sleep on a Unix-like host.
		Files.copy(new File("/bin/sleep").toPath(), tool.toPath(), StandardCopyOption.REPLACE_EXISTING);
		tool.setExecutable(true);
		Process running = new ProcessBuilder(tool.getPath(), "30").start();
		try {
			launch();
			assertEquals("cheat program have been found. press ok button to exit game", shadowOf(dialog()).getMessage().toString());
			assertTrue(engine().contains("pause"));
			assertExits(() -> press("OK"));
			assertEquals("quit", engine().get(engine().size() - 1));
		} finally {
			running.destroy();
			running.waitFor(5, TimeUnit.SECONDS);
			tool.delete();
		}
	}

	@Test
	public void rootFlagIsTrueOnlyForARegularFileAtAListedPath() throws Exception {
		File su = new File(UnityPlayerNativeActivity.ROOT_PATH + UnityPlayerNativeActivity.ROOTING_PATH_2);
		su.delete();
		// A missing path gives false, a directory gives false and a regular file gives true.
		assertFalse(launch().isRootingFlag);
		// mkdirs also creates the parent folders, which stay after the delete below so that
		// createNewFile can make the file.
		su.mkdirs();
		assertFalse(launch().isRootingFlag);
		su.delete();
		assertTrue(su.createNewFile());
		assertTrue(launch().isRootingFlag);
		su.delete();
	}
}
