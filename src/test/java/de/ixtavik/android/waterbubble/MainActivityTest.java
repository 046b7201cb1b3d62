/*
 * Runs MainActivity under Robolectric and checks its privacy, level, info and menu screens by
 * feeding readings from a fake accelerometer and magnetometer through the shadowed sensor manager.
 * Each test calls start, or builds the controller itself, after addSensors has registered both
 * sensors. The helpers read results back as drawn texts, toasts, preferences, started intents,
 * window counts and looper state. Preferences written through myPreferences stay in place when a
 * test calls start again, so one start can see what an earlier one stored. myController and
 * myActivity are replaced on each start.
 */
package de.ixtavik.android.waterbubble;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Runs MainActivity in Robolectric as Android would run it and drives its screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context myContext = RuntimeEnvironment.getApplication();
	/**
	 * Same preference file the activity reads and writes; tests use its keys PoliciesAccepted,
	 * Pitch and Roll.
	 */
	private final SharedPreferences myPreferences = myContext.getSharedPreferences("de.ixtavik.android.waterbubble", Context.MODE_PRIVATE);
	/**
	 * Sensors added to or removed from this shadow are the ones the activity finds, so a test can
	 * take them away before start to reach the missing-sensor branches.
	 */
	private final ShadowSensorManager mySensorManager = shadowOf((SensorManager) myContext.getSystemService(Context.SENSOR_SERVICE));
	private final Sensor myAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final Sensor myMagnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
	/**
	 * Reassigned by start and in some tests; myActivity is not refreshed by rotate or by a bare
	 * buildActivity call.
	 */
	private ActivityController<MainActivity> myController;
	private MainActivity myActivity;

	/**
	 * Runs before each test so start finds both sensors unless a test removes them first.
	 */
	@Before
	public void addSensors() {
		mySensorManager.addSensor(myAccelerometer);
		mySensorManager.addSensor(myMagnetometer);
	}

	private void start(boolean inPoliciesAccepted) {
		// commit writes synchronously before setup, so the flag is already stored when the
		// activity is created and decides between the privacy screen (false) and the level screen
		// (true).
		myPreferences.edit().putBoolean("PoliciesAccepted", inPoliciesAccepted).commit();
		// setup drives the activity through creation up to resumed and visible, so sensor
		// registration and the first layout have happened when start returns.
		myController = Robolectric.buildActivity(MainActivity.class).setup();
		myActivity = myController.get();
	}

	/** Sends a reading whose orientation is inPitch and inRoll degrees, as SensorManager.getOrientation gives them. */
	private void tilt(double inPitch, double inRoll) {
		double curPitch = Math.toRadians(inPitch), curRoll = Math.toRadians(inRoll);
		// Builds a gravity vector of length 9.81 from the angles: for pitch 10.4 and roll -20.6 it
		// gives about (3.39, -1.77, 9.03). The magnetometer vector below is fixed, so only this
		// vector changes the computed orientation.
		float[] curGravity = { (float) (-9.81 * Math.sin(curRoll) * Math.cos(curPitch)), (float) (-9.81 * Math.sin(curPitch)),
				(float) (9.81 * Math.cos(curRoll) * Math.cos(curPitch)) };
		// Both events carry the same timestamp.
		mySensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(myAccelerometer, curGravity).setTimestamp(1).build());
		mySensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(myMagnetometer, new float[] { 0f, 30f, -40f }).setTimestamp(1).build());
	}

	/** The roll and pitch degree texts that ViewWaterBubble draws, in that order. */
	private List<String> drawnDegrees() {
		// A fresh canvas per call keeps its text history limited to this single draw, so the list
		// holds exactly the texts of the current frame.
		Canvas curCanvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		myActivity.findViewById(R.id.wbvWaterBubble).draw(curCanvas);
		ShadowLegacyCanvas curShadowCanvas = Shadow.extract(curCanvas);
		List<String> curTexts = new ArrayList<>();
		// Text events come back in draw order, which the tests expect to be roll first, then
		// pitch.
		for (int i = 0; i < curShadowCanvas.getTextHistoryCount(); i++) {
			curTexts.add(curShadowCanvas.getDrawnTextEvent(i).text);
		}
		return curTexts;
	}

	private void click(int inId) {
		myActivity.findViewById(inId).performClick();
		// Idling the main looper runs whatever the click posted, such as fragment transactions and
		// toasts, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int inId) {
		return ((TextView) myActivity.findViewById(inId)).getText().toString();
	}

	private int visibility(int inId) {
		return myActivity.findViewById(inId).getVisibility();
	}

	private int windowCount() {
		// Counts views attached through the activity's window manager; the activity's own window
		// gives 1, and an open options menu raises it to 2.
		return ((ShadowWindowManagerImpl) Shadow.extract(myActivity.getWindowManager())).getViews().size();
	}

	private boolean sensorsListened() {
		List<SensorEventListener> curListeners = mySensorManager.getListeners();
		// Only the first registered listener is checked, and it must listen to both sensors; with
		// no listeners the result is false.
		return !curListeners.isEmpty() && mySensorManager.hasListener(curListeners.get(0), myAccelerometer)
				&& mySensorManager.hasListener(curListeners.get(0), myMagnetometer);
	}

	private boolean moveLoopPosted() {
		// Running due tasks first leaves only delayed ones queued; Duration.ZERO as the next task
		// time means nothing is queued, so true means a task was rescheduled.
		shadowOf(Looper.getMainLooper()).idle();
		return !Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	private int holdImage() {
		// Compares the hold button by the drawable resource it was created from, telling the pause
		// image from the start image.
		return shadowOf(((ImageView) myActivity.findViewById(R.id.ivWaterBubbleHold)).getDrawable()).getCreatedFromResId();
	}

	private void assertDonationOpened() {
		// getNextStartedActivity also removes the intent from the queue, so a later call only sees
		// activities started after this one.
		Intent curIntent = shadowOf(myActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, curIntent.getAction());
		assertEquals("http://www.waterbubble.example/donate.html", curIntent.getDataString());
	}

	private void rotate() {
		Configuration curConfiguration = new Configuration(myActivity.getResources().getConfiguration());
		// Flips between landscape and portrait so every call is a real orientation change.
		curConfiguration.orientation = curConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		myController.configurationChange(curConfiguration);
	}

	@Test
	public void firstStartShowsPrivacyScreenWithoutAdOrMenu() {
		start(false);
		assertTrue(myActivity.getFragmentManager().findFragmentByTag("INFO") instanceof FragmentPrivacy);
		assertEquals("WaterBubble 1.2", text(R.id.tvPrivacyAppname));
		assertEquals(View.GONE, visibility(R.id.wvLeadBolt));
		myActivity.openOptionsMenu();
		// Still one window after openOptionsMenu, so no menu appears while the privacy screen is
		// up.
		assertEquals(1, windowCount());
	}

	@Test
	public void acceptingPoliciesOpensLevelScreenAndAd() {
		start(false);
		click(R.id.tvPrivacyAccept);
		assertTrue(myPreferences.getBoolean("PoliciesAccepted", false));
		assertTrue(myActivity.getFragmentManager().findFragmentByTag("MAIN") instanceof FragmentWaterBubble);
		assertNull(myActivity.getFragmentManager().findFragmentByTag("INFO"));
		assertEquals(View.VISIBLE, visibility(R.id.wvLeadBolt));
		ShadowWebView.LoadData curAd = shadowOf((WebView) myActivity.findViewById(R.id.wvLeadBolt)).getLastLoadData();
		assertTrue(curAd.data.contains("show_app_ad.js?section_id=YOUR_LEADBOLT_SECTION_ID"));

		// A second launch with the flag already stored must go straight to the level screen.
		myController = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(myController.get().getFragmentManager().findFragmentByTag("MAIN") instanceof FragmentWaterBubble);
	}

	@Test
	public void decliningPoliciesFinishesActivity() {
		start(false);
		click(R.id.tvPrivacyDecline);
		assertTrue(myActivity.isFinishing());
		assertFalse(myPreferences.getBoolean("PoliciesAccepted", false));
	}

	@Test
	public void sensorReadingMovesBubblesInWholeInvertedDegrees() {
		start(true);
		assertTrue(sensorsListened());
		tilt(10.4, -20.6);
		View curView = myActivity.findViewById(R.id.wbvWaterBubble);
		shadowOf(curView).clearWasInvalidated();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(shadowOf(curView).wasInvalidated());
		// Roll -20.6 is inverted and rounded to 21; pitch 10.4 becomes -10.4 and then -10.
		// Rounding rather than truncation is what turns 20.6 into 21.
		assertEquals(List.of("21\u00b0", "-10\u00b0"), drawnDegrees());
	}

	@Test
	public void calibrateAndResetSetTheCalibrationAndItsTexts() {
		start(true);
		tilt(10.4, -20.6);
		click(R.id.ivWaterBubbleCalibrate);
		assertEquals(myActivity.getString(R.string.msgCalibrationSet), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, visibility(R.id.llWaterBubbleCalibrationTexts));
		assertEquals(View.GONE, visibility(R.id.imageView1));
		// The calibration texts keep the readings' own signs (10 and -21); only the drawn values
		// are inverted.
		assertEquals("Pitch: 10\u00b0", text(R.id.tvWaterBubbleCalibrationPitch));
		assertEquals("Roll: -21\u00b0", text(R.id.tvWaterBubbleCalibrationRoll));
		// Right after calibrating at the current tilt, both drawn offsets are zero.
		assertEquals(List.of("0\u00b0", "0\u00b0"), drawnDegrees());

		click(R.id.ivWaterBubbleReset);
		assertEquals(myActivity.getString(R.string.msgCalibrationClear), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, visibility(R.id.llWaterBubbleCalibrationTexts));
		assertEquals(View.VISIBLE, visibility(R.id.imageView1));
		assertEquals(List.of("21\u00b0", "-10\u00b0"), drawnDegrees());

		click(R.id.ivWaterBubbleHold);
		// While held, calibrate only shows the sensor-off toast and leaves the texts hidden.
		click(R.id.ivWaterBubbleCalibrate);
		assertEquals(myActivity.getString(R.string.msgSensorIsOff), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, visibility(R.id.llWaterBubbleCalibrationTexts));
	}

	@Test
	public void holdPausesAndRestartsSensorsAndMoveLoop() {
		start(true);
		assertEquals(R.drawable.button_pause, holdImage());
		click(R.id.ivWaterBubbleHold);
		assertFalse(sensorsListened());
		// Holding must also stop the rescheduled task, not just unregister the listeners.
		assertFalse(moveLoopPosted());
		assertEquals(R.drawable.button_start, holdImage());

		click(R.id.ivWaterBubbleHold);
		assertTrue(sensorsListened());
		assertTrue(moveLoopPosted());
		assertEquals(R.drawable.button_pause, holdImage());
	}

	@Test
	public void missingSensorsShowTheirToastsAndStayOff() {
		mySensorManager.removeSensor(myAccelerometer);
		mySensorManager.removeSensor(myMagnetometer);
		start(true);
		assertTrue(ShadowToast.showedToast(myActivity.getString(R.string.msgAccelarationSensorUnavailable)));
		assertTrue(ShadowToast.showedToast(myActivity.getString(R.string.msgMagneticFieldSensorUnavailable)));
		assertFalse(moveLoopPosted());
		click(R.id.ivWaterBubbleCalibrate);
		assertEquals(myActivity.getString(R.string.msgSensorIsOff), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseReleasesSensorsAndResumeRegistersThemUnlessHeld() {
		start(true);
		myController.pause();
		assertFalse(sensorsListened());
		assertFalse(moveLoopPosted());
		// Pause clears the keep-screen-on flag, and resume sets it again.
		assertEquals(0, myActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		myController.resume();
		assertTrue(sensorsListened());
		assertTrue(moveLoopPosted());
		assertNotEquals(0, myActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		click(R.id.ivWaterBubbleHold);
		// A hold survives a pause and resume: neither the sensors nor the loop come back.
		myController.pause().resume();
		assertFalse(sensorsListened());
		assertFalse(moveLoopPosted());
	}

	@Test
	public void backStoresCalibrationForTheNextStart() {
		start(true);
		tilt(10.4, -20.6);
		click(R.id.ivWaterBubbleCalibrate);
		myActivity.onBackPressed();
		// Zero delta: the stored values are the rounded degrees shown in the texts, not the raw
		// 10.4 and -20.6.
		assertEquals(10f, myPreferences.getFloat("Pitch", 0), 0f);
		assertEquals(-21f, myPreferences.getFloat("Roll", 0), 0f);

		start(true);
		assertEquals("Pitch: 10\u00b0", text(R.id.tvWaterBubbleCalibrationPitch));
		assertEquals("Roll: -21\u00b0", text(R.id.tvWaterBubbleCalibrationRoll));

		// Destroyed without Back, e.g. from the task switcher: the reset is stored too.
		click(R.id.ivWaterBubbleReset);
		myController.pause().stop().destroy();
		// Default 1 keeps a missing key from passing as a stored zero.
		assertEquals(0f, myPreferences.getFloat("Pitch", 1), 0f);
		assertEquals(0f, myPreferences.getFloat("Roll", 1), 0f);
	}

	@Test
	public void settingsButtonOpensMenuWithInfoAndDonate() {
		start(true);
		click(R.id.llWaterBubbleCalibration);
		// The calibration area doubles as the settings button and opens the options menu as a
		// second window.
		assertEquals(2, windowCount());

		shadowOf(myActivity).clickMenuItem(R.id.menuDonate);
		assertDonationOpened();

		myActivity.closeOptionsMenu();
		shadowOf(myActivity).clickMenuItem(R.id.menuInfo);
		// Idle so the menu's fragment transaction is committed before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(myActivity.getFragmentManager().findFragmentByTag("INFO") instanceof FragmentInfo);
		// One back stack entry, so Back returns from the info screen to the level screen.
		assertEquals(1, myActivity.getFragmentManager().getBackStackEntryCount());
		assertEquals(View.GONE, visibility(R.id.llWaterBubbleCalibration));
		myActivity.openOptionsMenu();
		assertEquals(1, windowCount());
	}

	@Test
	public void infoScreenShowsVersionDonatesAndMailsOnlyWhereAnAppCan() {
		start(true);
		shadowOf(myActivity).clickMenuItem(R.id.menuInfo);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1.2", text(R.id.tvInfoAppVersion));
		click(R.id.ivInfoDonate);
		assertDonationOpened();

		click(R.id.tvInfoInfos);
		// No app resolves the mail intent yet, so the click starts nothing.
		assertNull(shadowOf(myActivity).getNextStartedActivity());
		Intent curMail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@waterbubble.example", null));
		ResolveInfo curMailApp = new ResolveInfo();
		curMailApp.activityInfo = new ActivityInfo();
		curMailApp.activityInfo.packageName = "mail.app";
		curMailApp.activityInfo.name = "Compose";
		// Registers a resolver for exactly this mailto intent; the second click must then start an
		// ACTION_SENDTO with the same data.
		shadowOf(myActivity.getPackageManager()).addResolveInfoForIntent(curMail, curMailApp);
		click(R.id.tvInfoInfos);
		Intent curStarted = shadowOf(myActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, curStarted.getAction());
		assertEquals(curMail.getData(), curStarted.getData());
	}

	@Test
	public void rotationReinflatesScreensAndReloadsAd() {
		start(false);
		rotate();
		assertEquals("WaterBubble 1.2", text(R.id.tvPrivacyAppname));
		click(R.id.tvPrivacyAccept);
		assertTrue(myActivity.getFragmentManager().findFragmentByTag("MAIN") instanceof FragmentWaterBubble);

		ShadowWebView curAd = shadowOf((WebView) myActivity.findViewById(R.id.wvLeadBolt));
		ShadowWebView.LoadData curLoaded = curAd.getLastLoadData();
		rotate();
		// A different LoadData object shows the ad HTML was loaded again after the rotation.
		assertNotSame(curLoaded, curAd.getLastLoadData());

		shadowOf(myActivity).clickMenuItem(R.id.menuInfo);
		shadowOf(Looper.getMainLooper()).idle();
		rotate();
		// One child means the rotated info screen replaced its layout instead of stacking a second
		// copy.
		assertEquals(1, ((ViewGroup) myActivity.getFragmentManager().findFragmentByTag("INFO").getView()).getChildCount());
		assertEquals("1.2", text(R.id.tvInfoAppVersion));
		click(R.id.ivInfoDonate);
		assertDonationOpened();
	}

	// Pitch is mirrored around 180 degrees while the display faces down, on either side.
	@Test
	public void faceDownMirrorsPitch() {
		start(true);
		tilt(20, 150);
		// Roll 150 is inverted to -150. Pitch 20 is mirrored to 160 and inverted to -160; pitch
		// -20 gives -160 and then 160.
		assertEquals(List.of("-150\u00b0", "-160\u00b0"), drawnDegrees());
		tilt(-20, 150);
		assertEquals(List.of("-150\u00b0", "160\u00b0"), drawnDegrees());
	}

	// Only zero on both axes counts as no calibration.
	@Test
	public void calibrationTextsHideOnlyWhenBothAxesAreZero() {
		start(true);
		tilt(0, 0);
		click(R.id.ivWaterBubbleCalibrate);
		// A calibration of 0 and 0 counts as none, so the texts stay hidden.
		assertEquals(View.GONE, visibility(R.id.llWaterBubbleCalibrationTexts));
		tilt(0, 5);
		click(R.id.ivWaterBubbleCalibrate);
		// Pitch 0 with roll 5 is a calibration, so the texts show and the zero pitch is printed as
		// 0°.
		assertEquals(View.VISIBLE, visibility(R.id.llWaterBubbleCalibrationTexts));
		assertEquals("Pitch: 0\u00b0", text(R.id.tvWaterBubbleCalibrationPitch));
		assertEquals("Roll: 5\u00b0", text(R.id.tvWaterBubbleCalibrationRoll));
	}

	// Each missing part shows its own toast, and only that one.
	@Test
	public void eachMissingSensorOrManagerShowsItsOwnToast() {
		mySensorManager.removeSensor(myMagnetometer);
		start(true);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(myActivity.getString(R.string.msgMagneticFieldSensorUnavailable), ShadowToast.getTextOfLatestToast());

		// The toast history accumulates across starts within a test, so it is reset before each
		// part.
		ShadowToast.reset();
		mySensorManager.addSensor(myMagnetometer);
		mySensorManager.removeSensor(myAccelerometer);
		start(true);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(myActivity.getString(R.string.msgAccelarationSensorUnavailable), ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// Built without setup so the base context exists before creation; removing the sensor
		// service there means the activity finds no sensor manager when it is created.
		myController = Robolectric.buildActivity(MainActivity.class);
		((ShadowContextImpl) Shadow.extract(myController.get().getBaseContext())).removeSystemService(Context.SENSOR_SERVICE);
		myActivity = myController.setup().get();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(myActivity.getString(R.string.msgSensorManagerUnavailable), ShadowToast.getTextOfLatestToast());
	}
}
