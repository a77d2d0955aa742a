/*
 * Robolectric tests that drive GameActivity and the static Native and PayUtilProxy entry points,
 * then check the Android side effects each one leaves. NativeSide and PayNativeSide replace the
 * calls back into the game with recorders that append strings to the shared nativeCalls list.
 * Tests can then assert what reached the game, in what order and, for pay results, on which
 * thread. setUp resets shared static state, posts a notification and builds a fully resumed
 * activity. Starting the activity records one entry, so later calls begin at index 1.
 */
package com.galvavo.dinosaur;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.VideoView;

import cn.cmgame.billing.api.GameInterface;

import com.galvavo.dinosaur.pay.PayUtilProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

// The tests call Native and PayUtilProxy as the game's native side would.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameActivityTest.NativeSide.class, GameActivityTest.PayNativeSide.class})
public class GameActivityTest {
	// Static and shared by every shadow, so setUp clears it before each test. Entries read like
	// "activity GameActivity", "exit", "videoFinished 0" or "1 P03 on UI".
	static final List<String> nativeCalls = new ArrayList<>();

	@Implements(Native.class)
	public static class NativeSide {
		@Implementation
		protected static void passActivityInstanceToNative(Object activity) {
			nativeCalls.add("activity " + activity.getClass().getSimpleName());
		}

		@Implementation
		protected static void nativeExit() {
			nativeCalls.add("exit");
		}

		@Implementation
		protected static void videoFinished(int whichVideo) {
			nativeCalls.add("videoFinished " + whichVideo);
		}
	}

	@Implements(PayUtilProxy.class)
	public static class PayNativeSide {
		@Implementation
		protected static void onPayResult(int resultCode, String payPoint) {
			// " on UI" is appended only when the call runs on the main looper's thread. For
			// example, result code 1 for P03 delivered there reads "1 P03 on UI".
			nativeCalls.add(resultCode + " " + payPoint + (Looper.getMainLooper().isCurrentThread() ? " on UI" : ""));
		}
	}

	// billing that answers what the test says: only tests make it answer paid
	@Implements(GameInterface.class)
	public static class Billing {
		/**
		 * Billing is not in the class-level Config, so it takes effect only in
		 * paidAndCanceledReachNativeSide, which adds it. answer is the result code handed straight
		 * back, and the test sets it before each doPay.
		 */
		static int answer;
		/**
		 * Last code PayUtilProxy passed in, so a test can check how a pay point is turned into a
		 * billing code.
		 */
		static String payCode;

		@Implementation
		protected static void doBilling(Context ctx, boolean useSms, boolean repeated, String code, String orderId,
				GameInterface.IPayCallback callback) {
			payCode = code;
			// Answers at once on the caller's thread and echoes the code as the billing index, so
			// the whole pay round trip completes inside doPay.
			callback.onResult(answer, code, null);
		}
	}

	private ActivityController<GameActivity> controller;
	private GameActivity activity;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		nativeCalls.clear();
		// Clears PayUtilProxy's cached instance, so getInstance() in each test builds a new one
		// instead of reusing one from an earlier test.
		ReflectionHelpers.setStaticField(PayUtilProxy.class, "mInstance", null);
		notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// Notification 7 is posted before the activity exists. gameScreenSetsUpAndTearsDown
		// expects none left afterwards, so starting the activity must clear notifications.
		notifications.notify(7, new Notification());
		// setup() takes the activity through create, start and resume, so work done at startup,
		// such as registering a receiver, has already run.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	private ViewGroup content() {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void gameScreenSetsUpAndTearsDown() {
		assertEquals(Arrays.asList("activity GameActivity"), nativeCalls);
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(content().getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Reads the EGL config chooser the view was given; the size fields read below exist only
		// on GLSurfaceView's size-based chooser.
		Object chooser = ReflectionHelpers.getField(content().getChildAt(0), "mEGLConfigChooser");
		String sizes = "";
		// Joins the sizes in this order, each followed by a space. So 5-6-5 colour, no alpha,
		// 16-bit depth and 8-bit stencil read "5 6 5 0 16 8 ".
		for (String size : new String[] {"Red", "Green", "Blue", "Alpha", "Depth", "Stencil"}) {
			sizes += ReflectionHelpers.getField(chooser, "m" + size + "Size") + " ";
		}
		assertEquals("5 6 5 0 16 8 ", sizes);
		// One receiver is registered while the activity runs, and destroy() must unregister it.
		assertEquals(1, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
		controller.pause();
		// Two DCAgent lines are logged earlier at startup, so onResume is the third entry and the
		// pause adds the fourth.
		assertEquals("onResume GameActivity", ShadowLog.getLogsForTag("DCAgent").get(2).msg);
		assertEquals("onPause GameActivity", ShadowLog.getLogsForTag("DCAgent").get(3).msg);
		controller.destroy();
		assertEquals(0, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void volumeKeysMoveMusicOneStep() {
		AudioManager audio = activity.getSystemService(AudioManager.class);
		// From 5, one step up gives 6 and two steps down give 4, so each press moves exactly one
		// step. Keys other than volume must return false.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertFalse(key(KeyEvent.KEYCODE_A));
	}

	private boolean key(int code) {
		return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void petReminderNotifiesUnlessCancelled() {
		// Cancelling id 2 must remove only Ann's alarm and leave Rex's to fire.
		Native.schedulePetNotification(1, "Rex", "is hungry", 60);
		Native.schedulePetNotification(2, "Ann", "is sleepy", 60);
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		assertEquals(2, alarms.getScheduledAlarms().size());
		Native.cancelPetNotification(2);
		assertEquals(1, alarms.getScheduledAlarms().size());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Runs what the fired alarm queued on the main looper, so the notification is posted
		// before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowNotificationManager shown = shadowOf(notifications);
		// Exactly one: notification 7 was cleared at startup and Ann's reminder was cancelled.
		assertEquals(1, shown.size());
		Notification notification = shown.getAllNotifications().get(0);
		assertEquals("Rex", shadowOf(notification).getContentTitle().toString());
		assertEquals("is hungry", shadowOf(notification).getContentText().toString());
		assertEquals(GameActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertNotNull(notification.getSmallIcon());
	}

	@Test
	@Config(qualifiers = "large")
	public void factsComeFromAppAndDevice() {
		assertEquals("1.0", Native.getRunningAppVersion());
		assertEquals("com.gamesky.klbbmmx 1.0", Native.getRunningAppInfo());
		assertEquals(android.os.Build.VERSION.RELEASE, Native.getSystemVersion());
		// fromString throws unless the device id is in UUID form.
		assertNotNull(UUID.fromString(Native.getDeviceId()));
		assertEquals(activity.getPackageCodePath(), Native.getApkPath());
		assertSame(activity.getAssets(), Native.getAssetManager());
		assertTrue(Native.isTablet());
	}

	@Test
	public void assetListingFiltersByEnding() {
		// The levels asset folder holds a.txt, b.txt and c.json. An empty ending keeps all of them
		// and ".json" keeps only c.json. A folder that does not exist gives an empty array, not
		// null or an exception.
		assertArrayEquals(new String[] {"a.txt", "b.txt", "c.json"}, Native.getFileNamesInAssets("levels", ""));
		assertArrayEquals(new String[] {"c.json"}, Native.getFileNamesInAssets("levels", ".json"));
		assertEquals(0, Native.getFileNamesInAssets("missing", "").length);
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void smsComposerOpensTo10000() {
		Native.sendSms("hello");
		Intent sms = started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10000", sms.getDataString());
		assertEquals("hello", sms.getStringExtra("sms_body"));
	}

	@Test
	public void linkOpensInBrowser() {
		Native.openUrl("http://example.com/more");
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/more", view.getDataString());
	}

	@Test
	public void apkOpensInInstaller() {
		Native.installApk("/sdcard/game.apk");
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The plain path must become a file: URI typed as an APK so the package installer handles
		// it.
		assertEquals("file:///sdcard/game.apk", install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void videoPlaysOverGameAndReportsItsEnd() {
		Native.playVideo("/sdcard/intro.mp4");
		// The video view is added as the second child, over the game view at index 0.
		ShadowVideoView video = shadowOf((VideoView) content().getChildAt(1));
		assertEquals("/sdcard/intro.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Passes null as the MediaPlayer, so the completion listener must not use its argument.
		// The listener must remove the video view and report videoFinished 0.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(1, content().getChildCount());
		assertTrue(nativeCalls.contains("videoFinished 0"));
	}

	@Test
	public void finishGameActivityClosesIt() {
		Native.finishGameActivity();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitAsksAndOnlyConfirmExits() {
		// Only the OK button may reach nativeExit. Idling the main looper runs anything a click
		// posted before each check.
		Native.exit_confirm();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(nativeCalls.contains("exit"));
		Native.exit_confirm();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(nativeCalls.contains("exit"));
	}

	@Test
	public void sdkUserIdStaysTheSame() {
		// Two calls must agree, so the id has to be made once and kept rather than drawn again on
		// each call.
		assertEquals(Native.getUidForSDK(), Native.getUidForSDK());
	}

	@Test
	public void unpaidBillingReportsFailureAndMusicIsSdks() {
		PayUtilProxy pay = PayUtilProxy.getInstance();
		// Without Billing, GameInterface.doBilling answers 2, which must reach the game as result
		// 1. Entry 0 is the startup call.
		pay.init();
		pay.doPay("P03");
		assertEquals("1 P03 on UI", nativeCalls.get(1));
		// Music state follows GameInterface.isMusicEnabled(), which answers true here, while
		// enableSdkMusicConfig() must be false.
		assertTrue(pay.isMusicOn());
		assertFalse(pay.enableSdkMusicConfig());
	}

	@Test
	@Config(shadows = Billing.class, instrumentedPackages = "cn.cmgame.billing.api")
	public void paidAndCanceledReachNativeSide() {
		PayUtilProxy pay = PayUtilProxy.getInstance();
		Billing.answer = 1;
		pay.doPay("P03");
		assertEquals("003", Billing.payCode);
		Billing.answer = 3;
		pay.doPay("P10");
		// Billing answers 1 and 3 must reach the game as 0 and 2, just as 2 became 1 in the unpaid
		// test. Each code arrives one lower.
		assertEquals(Arrays.asList("0 P03 on UI", "2 P10 on UI"), nativeCalls.subList(1, 3));
	}
}
