/*
 * Launches the manifest's launcher activity under Robolectric and drives the game's static entry
 * points as the engine would. It checks the outcome through views, started intents, toasts,
 * dialogs and log lines. App data is fetched over HTTP from one loopback server that all tests
 * share through the JVM's proxy settings. Each test first resets the reply, the recorded requests
 * and the locale.
 */
package jp.peltenix.cmm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jp.peltenix.cmm.ads.MyBannerAdsView;
import net.nend.android.NendAdView;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The game's features, called as the engine calls them, on the activity that the launcher starts. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	// The app-data host is reached through a loopback proxy that answers with this.
	static volatile String answer;
	/**
	 * Each request's URI in arrival order; through a proxy the URI is the full URL, host included.
	 */
	static final List<String> requests = new ArrayList<String>();
	static HttpServer server;

	@Before
	public void setUp() throws Exception
	{
		// Static, so one server on a free port (port 0) serves all tests; the proxy properties
		// send every plain-http URL fetch here.
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				requests.add(exchange.getRequestURI().toString());
				byte[] body = answer.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}
		// AsyncTasks run their background work on the calling thread, so the app data has been
		// applied when start() returns, as the banner tests need.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// An empty reply leaves the app data at its defaults, so tests that set nothing get the
		// nend banner.
		answer = "";
		requests.clear();
		// The default locale is static and outlasts a test; US makes isJapan false, so
		// leaderboards take the game-services path and the review text is English.
		Locale.setDefault(Locale.US);
	}

	/**
	 * Finds the activity class through the launcher intent as the manifest names it, so the tests
	 * also check what the device would launch; setup() runs it through create, start and resume.
	 */
	static ActivityController<? extends Activity> launch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
		return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent.setClassName(app, name)).setup();
	}

	static GameActivity start() throws Exception
	{
		return (GameActivity) launch().get();
	}

	/**
	 * Messages logged under one tag, oldest first; the stub SDKs log under their class names.
	 */
	static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Depth-first, parent before children, so get(0) is the first match in view-tree order.
	 */
	static <T extends View> List<T> find(View view, Class<T> type, List<T> found)
	{
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}

	static <T extends View> List<T> find(Activity activity, Class<T> type)
	{
		return find(activity.getWindow().getDecorView(), type, new ArrayList<T>());
	}

	@Test
	public void startsAndRunsTheLifecycle() throws Exception
	{
		ActivityController<? extends Activity> controller = launch();
		GameActivity activity = (GameActivity) controller.get();
		assertTrue(activity instanceof AppActivity);
		assertSame(activity, GameActivity._myActivity);
		// The engine's frame is content's first child and keeps its GL view first, so the ad views
		// sit beside that frame rather than inside it.
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(List.of("activateGF"), logs("GameFeatAppController"));
		// Tearing down must stop AID preloading, pass each XmApi hook once and release both
		// interstitial SDKs.
		controller.pause().stop().destroy();
		assertEquals(List.of("startPreloading", "stopPreloading"), logs("AdController"));
		assertEquals(List.of("onCreate", "onResume", "onPause", "onDestroy"), logs("XmApi"));
		assertTrue(logs("ImobileSdkAd").contains("activityDestory"));
		assertTrue(logs("AdfurikunIntersAd").contains("adfurikunIntersAdFinalizeAll"));
	}

	@Test
	public void appDataChoosesTheBannerOnceElseTheDefaultsDo() throws Exception
	{
		// adId 0 is NONE, so no nend view may appear.
		answer = "{\"adId\":0,\"adIconId\":1}";
		GameActivity activity = start();
		assertTrue(find(activity, NendAdView.class).isEmpty());
		// The app id is the package name, and lang follows the locale, en here.
		assertEquals(List.of("http://appdata.example/app/internal/data_a.php?appid=jp.peltenix.cmm&lang=en"), requests);
		// A second startAds reuses the fetched data and makes no request.
		activity.startAds();
		assertEquals(1, requests.size());

		// Cut-off JSON fails to parse, and the defaults (adId 1, NEND) bring the banner back.
		answer = "{\"adId\":";
		assertEquals(1, find(start(), NendAdView.class).size());
	}

	@Test
	public void bannerShowsHidesAndPausesDuringPlay() throws Exception
	{
		NendAdView banner = find(start(), NendAdView.class).get(0);
		GameActivity.hideBanner();
		assertFalse(banner.isShown());
		GameActivity.showBanner();
		assertTrue(banner.isShown());
		// startGame pauses the nend view and endGame resumes it, once each.
		GameActivity.startGame();
		GameActivity.endGame();
		assertEquals(List.of("pause", "resume"), logs("NendAdView"));
	}

	@Test
	public void houseBannerIsAddedOnceAndToggled() throws Exception
	{
		GameActivity activity = start();
		// onCreate already added the house banner, so this second call must not add another.
		activity.startAdsHouseBanner();
		List<MyBannerAdsView> banners = find(activity, MyBannerAdsView.class);
		assertEquals(1, banners.size());
		GameActivity.hideMyBanner();
		assertFalse(banners.get(0).isShown());
		GameActivity.showMyBanner();
		assertTrue(banners.get(0).isShown());
	}

	@Test
	public void iconsShowAndHideByType() throws Exception
	{
		// The first ImageView in the tree is an icon of the row, not the house banner.
		ImageView icon = find(start(), ImageView.class).get(0);
		assertFalse(icon instanceof MyBannerAdsView);
		// Icon types arrive as ints: 0 and 1 both reach this row, 2 reaches no view, so showing or
		// hiding 2 leaves it as it was.
		GameActivity.hideAdsIcon(1);
		assertFalse(icon.isShown());
		GameActivity.showAdsIcon(2);
		assertFalse(icon.isShown());
		GameActivity.showAdsIcon(1);
		GameActivity.hideAdsIcon(2);
		assertTrue(icon.isShown());
		GameActivity.hideAdsIcon(0);
		assertFalse(icon.isShown());
	}

	@Test
	public void everyInterstitialEndingReachesNative() throws Exception
	{
		GameActivity activity = start();
		// The four shows meet Adfurikun running, Adfurikun stopped, i-mobile started and i-mobile
		// stopped.
		GameActivity.showAdsInterstitial();
		activity.stopAdsInterstitialAdfurikun();
		GameActivity.showAdsInterstitial();
		activity.startAdsInterstitial(GameActivity.AdsInterstitialType.IMOBILE);
		GameActivity.showAdsInterstitial();
		activity.stopAdsInterstitialImobile();
		GameActivity.showAdsInterstitial();
		// Entry 0 is the setting added at launch; the second show reaches the SDK after finalize
		// and takes its error path.
		assertEquals(List.of("showIntersAd 0", "adfurikunIntersAdFinalizeAll", "showIntersAd 0"), logs("AdfurikunIntersAd").subList(1, 4));
		assertTrue(logs("ImobileSdkAd").contains("showAd imobile-spot-placeholder"));
		// Each of the four shows, closed, failed or otherwise, must end in exactly one close
		// callback to native.
		assertEquals(Collections.nCopies(4, "onCloseAdsInterstitial()"), logs("cocos2dcpp"));
	}

	@Test
	public void exitDialogClosesSilentlyOrQuits() throws Exception
	{
		GameActivity activity = start();
		// With title "title" no dialog appears; with "command" the AID exit dialog does.
		activity.showDialog("title", "ExitAd");
		assertNull(ShadowDialog.getLatestDialog());
		activity.showDialog("command", "ExitAd");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Button 0 is Close: it dismisses the dialog and sends nothing to native.
		find(dialog.getWindow().getDecorView(), Button.class, new ArrayList<Button>()).get(0).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(logs("cocos2dcpp").isEmpty());
		activity.showDialog("command", "ExitAd");
		dialog = ShadowDialog.getLatestDialog();
		// Button 1 is Quit, which must kill the app's own process.
		find(dialog.getWindow().getDecorView(), Button.class, new ArrayList<Button>()).get(1).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void adsWallShows() throws Exception
	{
		start();
		GameActivity.showAdsWall();
		assertEquals(List.of("activateGF", "show"), logs("GameFeatAppController"));
	}

	@Test
	public void leaderboardsInJapaneseUseScoreCenter() throws Exception
	{
		// Set before start, so launch and every later call see Japanese.
		Locale.setDefault(Locale.JAPAN);
		start();
		GameActivity.submitRankData("stage1", "120");
		GameActivity.showRankView();
		assertEquals(List.of("postScore stage1 120", "show"), logs("ScoreCenter"));
	}

	@Test
	public void leaderboardsElsewhereSignInThenUseGameServices() throws Exception
	{
		ActivityController<? extends Activity> controller = launch();
		GameActivity activity = (GameActivity) controller.get();
		// Before sign-in these calls submit nothing to Games and start the sign-in screen for a
		// result.
		GameActivity.submitRankData("stage1", "120");
		GameActivity.showRankView();
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The activity stops and restarts while sign-in is on top, and its result arrives before
		// onResume, as on a device.
		controller.pause().stop().restart().start();
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
		controller.resume();
		// After sign-in the requested leaderboards screen opens with request code 5001.
		assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		GameActivity.submitRankData("stage1", "120");
		assertEquals(List.of("submitScore stage1 120"), logs("Games"));
		assertTrue(logs("ScoreCenter").isEmpty());
	}

	@Test
	public void rewardPointsReachNative() throws Exception
	{
		start();
		GameActivity.onAddRewardPoints(true, 30);
		assertEquals(List.of("addRewardPoints(true, 30)"), logs("cocos2dcpp"));
	}

	@Test
	public void reviewAsksAndOpensTheMarket() throws Exception
	{
		GameActivity activity = start();
		GameActivity.showReviewView();
		// The locale is read at call time: the message is English here, and the next call gets a
		// Japanese title.
		assertEquals("Please leave a rating!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Locale.setDefault(Locale.JAPAN);
		GameActivity.showReviewView();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("レビューのお願い", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=jp.peltenix.cmm", market.getDataString());
	}

	@Test
	public void shareOpensLineOrSharesAndTellsNativeOnReturn() throws Exception
	{
		ActivityController<? extends Activity> controller = launch();
		ShadowActivity activity = shadowOf(controller.get());
		// Type 3 is LINE; without the app installed only a toast appears.
		GameActivity.postSns(3, "hi", "");
		assertEquals("LINEがインストールされていません", ShadowToast.getTextOfLatestToast());
		PackageInfo line = new PackageInfo();
		line.packageName = "jp.naver.line.android";
		shadowOf(controller.get().getPackageManager()).installPackage(line);
		GameActivity.postSns(3, "50% off? #1 now", "");
		// The text is percent-encoded: % to %25, space to %20, ? to %3F, # to %23.
		assertEquals("line://msg/text/50%25%20off%3F%20%231%20now", activity.getNextStartedActivity().getDataString());

		GameActivity.postSns(1, "msg", "");
		Intent text = activity.getNextStartedActivity();
		assertEquals("text/plain", text.getType());
		assertEquals("msg", text.getStringExtra(Intent.EXTRA_TEXT));
		File image = File.createTempFile("shot", ".jpeg");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		GameActivity.postSns(1, "msg", image.getPath());
		Intent share = activity.getNextStartedActivity();
		assertEquals("image/jpeg", share.getType());
		Uri copy = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image is shared as a copy named screenshot.jpeg with the same bytes.
		assertEquals("screenshot.jpeg", copy.getLastPathSegment());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(copy.getPath()).toPath()));

		// Two returns to the game give a single onPostSnsClose().
		controller.pause().resume().pause().resume();
		assertEquals(List.of("onPostSnsClose()"), logs("cocos2dcpp"));
	}

	@Test
	public void analyticsIsSentOnlyOnceAnIdIsSet() throws Exception
	{
		GameActivity activity = start();
		// onCreate already set an id, so the flag is cleared to test the disabled path.
		activity._isAnalyticsEnable = false;
		GameActivity.sendAnalyticsScene("title");
		assertTrue(logs("Tracker").isEmpty());
		activity.setAnalyticsId("UA-1");
		GameActivity.sendAnalyticsScene("title");
		GameActivity.sendAnalyticsEvent("play", "start", "stage1", 3);
		// Hits print in key order, and the event value 3 arrives as "&ev=3".
		assertEquals(List.of("UA-1 {&cd=title, &t=appview}", "UA-1 {&ea=start, &ec=play, &el=stage1, &ev=3, &t=event}"), logs("Tracker"));
	}

	@Test
	public void alertShowsAToast() throws Exception
	{
		start();
		GameActivity.showAlert("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
