/*
 * Drives the activity's public game-facing methods one at a time on a freshly launched activity
 * and checks what follows: which dialog shows, what each button does, and which messages, alarms,
 * toasts, files and view intents result. Each test reads the engine's log through Screen, where
 * UnitySendMessage entries stand for messages to the game, and presses dialog buttons by label. A
 * button that exits must be pressed inside assertExits, since ExitTrap turns the exit into an
 * exception.
 */
package com.syvalia.dio;

import static com.syvalia.dio.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
	/**
	 * Both the update and the maintenance dialog open this store search page; started() returns it
	 * once per dialog.
	 */
	private static final String STORE = "http://market.android.com/search?q=pname:com.yzgames.dio";
	private UnityPlayerNativeActivity activity;

	@Before
	public void launchTheGame() {
		activity = launch();
	}

	/**
	 * Strips the 17-character "UnitySendMessage " prefix, leaving "object method argument"; an
	 * empty argument leaves a trailing space, as in "GooglePlay ReleaseService ".
	 */
	private List<String> sent() {
		return engine().stream().filter(told -> told.startsWith("UnitySendMessage ")).map(told -> told.substring(17)).toList();
	}

	private void assertSent(String... messages) {
		assertEquals(Arrays.asList(messages), sent());
	}

	/**
	 * Needs a showing dialog; with none, dialog() is null and this throws.
	 */
	private String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/**
	 * Consumes the next started intent, so two calls return two successive starts.
	 */
	private Uri started() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getData();
	}

	@Test
	public void touchBackNoStaysAndYesReleasesSetsTheFishAlarmAndExits() {
		activity._SetWakeTime(120);
		activity._TouchBack("");
		press("No");
		assertNull(dialog());
		assertSent();
		activity._TouchBack("");
		assertExits(() -> press("Yes"));
		assertSent("GooglePlay ReleaseService ");
		// The wake time is in seconds: 120 gives an alarm 120000 ms ahead, with 1000 ms of drift
		// allowed.
		assertEquals(SystemClock.elapsedRealtime() + 120000, alarmFor(FishNotify.class).triggerAtTime, 1000);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wakeTimeIsStoredAndReturned() {
		activity._SetWakeTime(3600);
		assertEquals(3600, UnityPlayerNativeActivity.ReturnTime());
	}

	@Test
	public void pushSetWritesYForYAndNForAnythingElse() throws Exception {
		File cfg = activity.getFileStreamPath("push_service.cfg");
		activity._PushSet("Y");
		assertEquals("Y", Files.readString(cfg.toPath()));
		// Only an exact "Y" is written as Y; a lowercase "y" counts as anything else.
		activity._PushSet("y");
		assertEquals("N", Files.readString(cfg.toPath()));
	}

	@Test
	public void pushSetThatCannotWriteTwiceShowsAnAlert() {
		// A directory at the config path makes the write fail.
		assertTrue(activity.getFileStreamPath("push_service.cfg").mkdirs());
		activity._PushSet("N");
		assertTrue(message().startsWith("option save failed.\n\nPlease try again"));
	}

	@Test
	public void progressShowsThenDismisses() {
		activity._Progress("Loading", "Please wait");
		assertEquals("Loading", shadowOf(dialog()).getTitle().toString());
		activity._ProgressDismiss();
		assertNull(dialog());
	}

	@Test
	public void purchaseDialogCancelClearsAndBuyCallsThePurchase() {
		activity._popPurchaseDlg("cash10");
		assertTrue(message().startsWith("10 오션 아일랜드 캐시를 구매 합니다.\n"));
		press("Cancel");
		activity._popPurchaseDlg("cash10");
		press("Buy");
		// Cancel sends ClearCashValue; Buy then sends only the purchase call.
		assertSent("GooglePlay ClearCashValue ", "GooglePlay PurchaseCall cash10");
	}

	@Test
	public void saleCodesCloseTheSalePanelFirstAndAnUnknownCodeShowsTheErrorToast() {
		for (String sale : new String[] {"cash15", "cash25", "cash50_event", "cash100_event", "cash250"}) {
			activity._popPurchaseDlg(sale);
			assertTrue(message().contains("가격: "));
			press("Buy");
		}
		// Each Buy sends two messages, the sale panel's CloseMe and then PurchaseCall, so five
		// codes give ten messages and the last pair belongs to cash250.
		assertEquals(10, sent().size());
		assertEquals(Arrays.asList("Warning_Panel_Purchase_forSale(Clone) CloseMe ", "GooglePlay PurchaseCall cash250"), sent().subList(8, 10));
		activity._popPurchaseDlg("cash999");
		assertEquals("오류가 발생하였습니다.\n\n결제 정보를 확인할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		// An unknown code still shows a dialog, with an empty message.
		assertEquals("", message());
	}

	@Test
	public void successPurchaseTellsTheGame() {
		activity._SuccessPurchase("cash10");
		assertSent("GooglePlay PurchaseSuccess ");
	}

	@Test
	public void toastShowsTheTextAndNoTimeMeansLong() {
		activity._toast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// A time of 0 gives a long toast.
		activity.ShowToast(activity, "later", 0);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void webpageOpensTheUrl() {
		activity._callWebpage("http://example.com/");
		assertEquals(Uri.parse("http://example.com/"), started());
	}

	@Test
	public void noticeWithALinkOpensItAndOkCloses() {
		activity._notice("News", "Read this", "http://example.com/news");
		press("Go WebSite");
		assertEquals(Uri.parse("http://example.com/news"), started());
		activity._notice("News", "Read this", "http://example.com/news");
		press("OK");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void noticeWithoutALinkHasOneOkThatResumesThePlayer() {
		for (String none : new String[] {"", "null"}) {
			activity._notice("News", "Read this", none);
			// Both "" and the literal text "null" count as no link, so the Go WebSite button is
			// hidden.
			assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
			press("OK");
		}
		// One resume comes from the launch and one from each OK press.
		assertEquals(Arrays.asList("resume", "resume", "resume"), engine());
	}

	@Test
	public void eventCloseClosesTheSalePanelAndCancelDoesNothing() {
		activity._eventClose();
		press("Cancel");
		assertSent();
		activity._eventClose();
		press("Close");
		assertSent("Warning_Panel_Purchase_forSale(Clone) CloseMe ");
	}

	@Test
	public void burgerCloseDeclineClosesTheEvent() {
		activity._burgerClose();
		press("이벤트를 참여 합니다.");
		assertSent();
		activity._burgerClose();
		press("참여 하지 않습니다.");
		assertSent("Krezer_input(Clone) CloseKrezerNoAskMe ");
	}

	@Test
	public void questionYesSendsTheGivenMessage() {
		activity._question("Sell", "Sell it?", "Shop", "Sell", "fish");
		press("No");
		assertSent();
		activity._question("Sell", "Sell it?", "Shop", "Sell", "fish");
		press("Yes");
		assertSent("Shop Sell fish");
	}

	@Test
	public void messageShowsTitleTextAndOk() {
		activity._message("Title", "Text");
		assertEquals("Title", shadowOf(dialog()).getTitle().toString());
		assertEquals("Text", message());
		press("OK");
		assertNull(dialog());
	}

	@Test
	public void updateAndMaintenanceOpenTheStoreQuitAndExit() {
		activity._update(true);
		assertExits(() -> press("Go Play Google"));
		activity._update(false);
		assertExits(() -> press("OK"));
		assertEquals(Uri.parse(STORE), started());
		assertEquals(Uri.parse(STORE), started());
		// Each button tells the player to quit, so two quit entries are logged.
		assertEquals(Collections.frequency(engine(), "quit"), 2);
	}
}
