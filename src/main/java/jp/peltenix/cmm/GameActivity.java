/*
 * Hosts the cocos2d-x game in an Android activity and connects the native game to ads,
 * leaderboards, sharing, analytics and dialogs. onCreate stores the instance in the static
 * _myActivity, and the static entry points use it to reach instance state; many of them post their
 * work through runOnUiThread. Interstitial close, skip and error callbacks from both ad SDKs, plus
 * blocked or on-demand Aid dialogs, all lead to onShowAdsInterstitialClose, which calls the native
 * onCloseAdsInterstitial. Japan-locale users get ScoreCenter rankings and others get Play Games
 * leaderboards through a GameHelper that is created on first use. Sharing sets _isSnsOpen so that
 * the next onResume reports the return to native code.
 */
package jp.peltenix.cmm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.google.utils.XmApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.live_aid.aid.AdController;
import jp.maru.scorecenter.ScoreCenter;
import jp.peltenix.cmm.ads.AdsIconActivity;
import jp.peltenix.cmm.ads.MyBannerAdsView;
import jp.peltenix.cmm.entities.AppDataEntity;
import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;
import jp.tjkapp.adfurikunsdk.OnAdfurikunIntersAdFinishListener;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Implements GameHelper.GameHelperListener so Play Games sign-in results arrive in
 * onSignInSucceeded and onSignInFailed. It also implements the Adfurikun finish listener so
 * interstitial end events arrive in the onAdfurikunIntersAd methods.
 */
public class GameActivity extends AdsIconActivity
	implements GameHelper.GameHelperListener, OnAdfurikunIntersAdFinishListener{

	protected static final String TAG = "GameActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This must be set before initGamefeat runs, because activateGF is handed _myActivity.
		// Every static entry point also dereferences it without a null check.
		_myActivity = this;

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);//STREAM_MUSICのボリュームを操作しやすいように

		//Gamefeat初期化
		this.initGamefeat();

		XmApi.onCreate(this);
	}

	//GLSurfaceViewでEGLConfigを指定するためにonCreateViewをオーバーライド
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The config chosen next asks for 5-6-5 colour bits (16-bit RGB565), 0 alpha bits, 16
		// depth bits and 8 stencil bits.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// red, green, blue, alpha, 深度バッファ, ステンシルバッファ
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A helper that is not signed in yet is kept, so a sign-in that is under way gets its
		// activity result.
		if(this._helper!= null) {
			this._helper.onStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The helper is stopped only when signed in, while onStart starts any existing helper.
		if(this._helper!= null && this._helper.isSignedIn()) {
			this._helper.onStop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(this._helper!= null) {
			// GameHelper needs this result to finish a sign-in begun with
			// beginUserInitiatedSignIn. Results for REQ_POST_SNS and 5001 pass through here too.
			this._helper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy()
	{
		if(this._helper!= null) {
			this._helper = null;
		}

		// Both interstitial SDKs are shut down whichever one was started, since
		// _adsInterstitialType is not checked here.
		this.stopAdsInterstitialImobile();
		this.stopAdsInterstitialAdfurikun();

		super.onDestroy();
		XmApi.onDestroy(this);
	}

	static {
		// Loads the native game library when the class is first loaded, before onCreate, so the
		// native methods declared below can link.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * The most recently created instance; static methods called from native code reach instance
	 * fields through it.
	 */
	protected static GameActivity _myActivity;
	/**
	 * The request code for every share intent started by postSns.
	 */
	static final int REQ_POST_SNS = 1;
	protected String _analyticsId;
	protected String _adsInterstitialAdfurikunAppId;
	protected String _adsInterstitialImobilePubId;
	protected String _adsInterstitialImobileMediaId;
	protected String _adsInterstitialImobileSpotId;
	protected String _adsRewardTapjoyAppId;
	protected String _adsRewardTapjoySecretKey;
	protected String _adAidAdId;

	/**
	 * Base of the query that requestAppData sends once per instance, with the package name as
	 * appid and ja or en as lang.
	 */
	public static final String APP_DATA_URL = "http://appdata.example/app/internal/data_a.php";

	//implemented in native
	public native void addRewardPoints(boolean success, int points);
	public native void onCloseAdsInterstitial();
	public native void onPostSnsClose();

	public void startAds()
	{
		// Starting ads only triggers the app data request; the banner rotation happens when that
		// request ends.
		this.requestAppData();
	}

	/**
	 * Guarded by _isRequested so the download and the icon ad start run once per instance. The
	 * flag is set right after execute returns, before any result arrives.
	 */
	protected void requestAppData() {
		if (_isRequested == false) {
			new DownloadTask() {
				protected void onPostExecute(String result)
				{
					// An empty body skips parsing, so the existing values in _dataEt stay. Only
					// adId and adIconId are read, each through Utils.parseInt with the current
					// value as its second argument. Any exception is logged and the banner still
					// rotates.
					if(result.length() > 0) {
						ObjectMapper om = new ObjectMapper();
						try {
							Log.d(TAG, "requestAppData: "+result);
							@SuppressWarnings("unchecked")
							Map<String, Object> map = om.readValue(result, Map.class);
							if(map.containsKey("adId")) {
								_dataEt.adId = Utils.parseInt(map.get("adId").toString(), _dataEt.adId);
							}
							if(map.containsKey("adIconId")) {
								_dataEt.adIconId = Utils.parseInt(map.get("adIconId").toString(), _dataEt.adIconId);
							}
						} catch (Exception e) {
							Log.d(TAG, e.toString());
						}
					}
					// Runs after a parsed body, a parse failure and an empty body alike, so the
					// banner starts with whatever adId holds.
					_myActivity.rotateAdsBanner(_dataEt.adId);
					super.onPostExecute(result);
				}
				protected void onCancelled()
				{
					// A cancelled download still starts the banner, using the adId already in
					// _dataEt.
					_myActivity.rotateAdsBanner(_dataEt.adId);
					super.onCancelled();
				}
			}.execute(new String[] { APP_DATA_URL +"?appid=" + getPackageName()+"&lang="+(isJapan()?"ja":"en") });

			//IconAst表示
			_myActivity.startAdsIconAst(AdsIconShowType.LINE);

			_isRequested = true;
		}
	}

	//Tapjoy
	public void setAdsRewardTapjoyId(String appId, String secretKey)
	{
		this._adsRewardTapjoyAppId = appId;
		this._adsRewardTapjoySecretKey = secretKey;
	}

	public static void showRewardView()
	{
	}

	//Aid
	public void setAidId(String adId)
	{
		this._adAidAdId = adId;
	}


	private AdController _aidController;

	public void startAid()
	{
		// Builds the controller only once, and only after setAidId gave a non-empty id; later
		// calls do nothing.
		if ((this._adAidAdId.length() > 0) && (this._aidController == null))
		{
			this._aidController = new AdController(this._adAidAdId, this)
			{
				protected void dialogCloseButtonWasClicked(Dialog dialog, View view)
				{
					super.dialogCloseButtonWasClicked(dialog, view);
					// The close button reports an interstitial close to native code only for
					// on-demand shows; after the exit dialog nothing more is reported.
					if (GameActivity._myActivity._adsAidType == GameActivity.AdsAidType.ONDEMAND) {
						GameActivity._myActivity.onShowAdsInterstitialClose();
					}
				}

				protected void dialogQuitButtonWasClicked(Dialog dialog, View view)
				{
					super.dialogQuitButtonWasClicked(dialog, view);
					// Quit on the exit dialog ends the whole process at once, so onPause and
					// onDestroy do not run.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			};
			this._aidController.setDialogBlocker(new AdController.DialogBlocker() {
				public boolean shouldBlock(AdController controller, AdController.DialogType dialogType)
				{
					// For example, counts 1, 3 and 5 let the dialog show, while 0, 2 and 4 block
					// it. When it is blocked, native code is told the interstitial closed, so the
					// game is not left waiting for a dialog that never appears.
					boolean result = false;
					//終了時以外のダイアログは2回に1回だけ表示する
					if (dialogType != AdController.DialogType.ON_EXIT)
					{
						int count = controller.countAttemptsToShowDialogOfType(dialogType);
						if (count % 2 != 1)
						{
							GameActivity._myActivity.onShowAdsInterstitialClose();
							result = true;
						}
					}
					return result;
				}
			});
			this._aidController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
		}
	}

//インタースティシャル
	public void startAdsInterstitial(AdsInterstitialType interstitial)
	{
		// NONE keeps the previous type and starts nothing. IMOBILE starts i-mobile, and any other
		// value, ADFURIKUN included, starts Adfurikun.
		if(interstitial != AdsInterstitialType.NONE) {
			_adsInterstitialType = interstitial;
	  		switch(_adsInterstitialType)
	  		{
				case IMOBILE:
					this.startAdsInterstitialImobile();
					break;
	  			default:
					this.startAdsInterstitialAdfurikun();
	  		}
		}
	}

	public void showAdsInterstitialInner()
	{
		// Uses the type stored by startAdsInterstitial. Before any start the type is NONE, so the
		// default branch shows Adfurikun.
		switch (this._adsInterstitialType) {
		case IMOBILE:
			this.showAdsInterstitialImobile();
			break;
		default:
			this.showAdsInterstitialAdfurikun();
		}
	}

	//imobile
	public void setAdsInterstitialImobileId(String pubId, String mediaId, String spotId)
	{
		this._adsInterstitialImobilePubId = pubId;
		this._adsInterstitialImobileMediaId = mediaId;
		this._adsInterstitialImobileSpotId = spotId;
	}

	public void startAdsInterstitialImobile()
	{
		// Registration needs the three ids set beforehand through setAdsInterstitialImobileId; the
		// same spot id is then started here and shown later.
		ImobileSdkAd.registerSpot(_myActivity, this._adsInterstitialImobilePubId, this._adsInterstitialImobileMediaId, this._adsInterstitialImobileSpotId);
		ImobileSdkAd.start(this._adsInterstitialImobileSpotId);
	}

	public void stopAdsInterstitialImobile()
	{
		ImobileSdkAd.activityDestory();
	}

	public void showAdsInterstitialImobile()
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Both close and failure notify native code, so the game continues whether or not
				// an ad appeared.
				ImobileSdkAd.showAd(GameActivity._myActivity, GameActivity._myActivity._adsInterstitialImobileSpotId, new ImobileSdkAdListener() {
					public void onAdCloseCompleted()
					{
						GameActivity._myActivity.onShowAdsInterstitialClose();
					}

					public void onFailed(FailNotificationReason reason)
					{
						GameActivity._myActivity.onShowAdsInterstitialClose();
					}
				});
			}
		});
	}

	//Adfurikun
	public void setAdsInterstitialAdfurikunId(String appId)
	{
		this._adsInterstitialAdfurikunAppId = appId;
	}

	public void startAdsInterstitialAdfurikun()
	{
		// Button labels switch to English when isJapan() is false. The setting is registered at
		// index 0, which showAdsInterstitialAdfurikun later shows.
		int frequency = 2;
		String checkButtonText = "チェックする";
		String closeButtonText = "とじる";
		if (!isJapan()) {
			checkButtonText = "Download";
			closeButtonText = "Close";
		}
		AdfurikunIntersAd.addIntersAdSetting(_myActivity, this._adsInterstitialAdfurikunAppId, frequency, 0, checkButtonText, closeButtonText, "");
	}

	public void stopAdsInterstitialAdfurikun()
	{
		AdfurikunIntersAd.adfurikunIntersAdFinalizeAll();
	}

	public void showAdsInterstitialAdfurikun()
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// This activity is passed as the finish listener, so the onAdfurikunIntersAd
				// callbacks below receive the outcome.
				AdfurikunIntersAd.showIntersAd(GameActivity._myActivity, 0, GameActivity._myActivity);
			}
		});
	}

	/**
	 * Every Adfurikun end event reports the same close to native code: close, custom close, an
	 * error of any type, max end or skip.
	 */
	public void onAdfurikunIntersAdClose(int index)
	{
		_myActivity.onShowAdsInterstitialClose();
	}

	public void onAdfurikunIntersAdCustomClose(int index)
	{
		_myActivity.onShowAdsInterstitialClose();
	}

	public void onAdfurikunIntersAdError(int index, int type)
	{
		switch (type)
		{
		default:
			_myActivity.onShowAdsInterstitialClose();
			break;
		}
	}

	public void onAdfurikunIntersAdMaxEnd(int index)
	{
		_myActivity.onShowAdsInterstitialClose();
	}

	public void onAdfurikunIntersAdSkip(int index)
	{
		_myActivity.onShowAdsInterstitialClose();
	}

	protected GameFeatAppController _gamefeatController;

	/**
	 * Needs _gamefeatController, which initGamefeat creates during onCreate.
	 */
	public static void showAdsWall()
	{
		_myActivity.runOnUiThread(new Runnable()
		{
		    public void run()
		    {
		    	GameActivity._myActivity._gamefeatController.show(GameActivity._myActivity);
 		    }
		});
	}

	public void initGamefeat()
	{
	    this._gamefeatController = new GameFeatAppController();
	    this._gamefeatController.activateGF(_myActivity, false, false, false);
	}

	//ranking
	private ScoreCenter _scoreCenter;
	/**
	 * ScoreCenter is set up only for Japan-locale users; other users go through Play Games, whose
	 * helper is created on demand.
	 */
	protected void initLeaderboards()
	{
		if(isJapan()) {
			this.initScoreCenter();
		}
	}

	/**
	 * A hook for subclasses to map a game identifier to a Play Games leaderboard id; here the
	 * identifier is returned unchanged.
	 */
	protected String updateLeaderboardsIdentifier(String identifier)
	{
		return identifier;
	}

	//GameService
	protected GameHelper _helper = null;
	protected boolean _isShowRankView = false;

	/**
	 * Creates the helper once but calls setup on every call, with this activity as the listener
	 * for sign-in results.
	 */
	protected void initGameService()
	{
		if (_helper == null) {
			_helper = new GameHelper(this, GameHelper.CLIENT_GAMES);
		}
		_helper.setup(this);
	}

	/**
	 * When signed in, this opens all leaderboards. Otherwise it sets _isShowRankView and starts
	 * sign-in, so that onSignInSucceeded calls back here and opens them.
	 */
	protected void showGameServiceLeaderboards()
	{
		if (_helper != null)
		{
			if (_helper.isSignedIn())
			{
				_myActivity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(GameActivity._myActivity._helper.getApiClient());
						// 5001 is the request code for this intent; its result is forwarded to
						// GameHelper by onActivityResult.
						GameActivity._myActivity.startActivityForResult(intent, 5001);
					}
				});
			}
			else
			{
				_isShowRankView = true;
				_helper.beginUserInitiatedSignIn();
			}
		}
		else
		{
			_isShowRankView = true;
			_myActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					GameActivity._myActivity.initGameService();
					GameActivity._myActivity._helper.beginUserInitiatedSignIn(); 
				}
			});
		}
	}

	/**
	 * Scores are dropped when the helper is missing or signed out, and nothing queues them. score
	 * must parse as a long, because Long.parseLong throws NumberFormatException otherwise.
	 */
	protected void postGameServiceScore(String identifier, String score)
	{
		if ((this._helper != null) && (this._helper.isSignedIn()))
		{
			String leaderboardId = updateLeaderboardsIdentifier(identifier);
			long scoreValue = Long.parseLong(score);
			Games.Leaderboards.submitScore(this._helper.getApiClient(), leaderboardId, scoreValue);
		}
	}

	// GameHelper Listener
	public void onSignInFailed()
	{
		Log.d(TAG, "onSignInFailed()");
		// Clearing the flag keeps a later, unrelated sign-in from opening the leaderboards.
		_isShowRankView = false;
	}

	public void onSignInSucceeded()
	{
		Log.d(TAG, "onSignInSucceeded()");
		// When this runs the helper is signed in, so showGameServiceLeaderboards opens the list
		// without setting the flag again; the flag is then cleared.
		if (_isShowRankView) {
			showGameServiceLeaderboards();
		}
		_isShowRankView = false;
	}

	protected void initScoreCenter()
	{
		this._scoreCenter = ScoreCenter.getInstance();
		this._scoreCenter.initialize(getApplicationContext());
		this._scoreCenter.setLogEnable(false);
		this._scoreCenter.setKeepViewCacheEnable(true);
		this._scoreCenter.hello();
	}

	protected void showScoreCenterLeaderboards()
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				GameActivity._myActivity._scoreCenter.show();
			}
		});
	}

	protected void postScoreCenterScore(final String identifier, final String score)
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				GameActivity._myActivity._scoreCenter.postScore(identifier, score);
			}
		});
	}

	/**
	 * Routes by locale: Japan posts to ScoreCenter and all others to Play Games. For Japan users,
	 * initLeaderboards must have set up _scoreCenter first.
	 */
	public static void submitRankData(String identifier, String score)
	{
		if(_myActivity.isJapan()) {
			_myActivity.postScoreCenterScore(identifier, score);
		} else {
			_myActivity.postGameServiceScore(identifier, score);
		}
	}
	public static void showRankView()
	{
		Log.d(TAG, "showRankView()");
		if(_myActivity.isJapan()) {
			_myActivity.showScoreCenterLeaderboards();
		} else {
			_myActivity.showGameServiceLeaderboards();
		}
	}

	//myAds
	private MyBannerAdsView _myBannerAdsView;

	/**
	 * The null check covers calls made before startAdsHouseBanner has created the view;
	 * hideMyBanner does the same.
	 */
	public static void showMyBanner()
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (GameActivity._myActivity._myBannerAdsView != null) {
					GameActivity._myActivity._myBannerAdsView.setAdsVisible(true);
				}
			}
		});
	}

	public static void hideMyBanner()
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (GameActivity._myActivity._myBannerAdsView != null) {
					GameActivity._myActivity._myBannerAdsView.setAdsVisible(false);
				}
			}
		});
	}

	public void startAdsHouseBanner()
	{
		// The view is created once; later calls leave the existing view in place.
		if (this._myBannerAdsView == null)
		{
			this._myBannerAdsView = new MyBannerAdsView(this);
			LinearLayout bannerLayout = new LinearLayout(this);
			// The wrapper fills the screen and bottom gravity pins the banner to the bottom center.
			bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			bannerLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			bannerLayout.addView(this._myBannerAdsView);
			addContentView(bannerLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public static void showBanner()
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				GameActivity._myActivity.setAdsBannerVisible(true);
			}
		});
	}

	public static void hideBanner()
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				GameActivity._myActivity.setAdsBannerVisible(false);
			}
		});
	}

	/**
	 * adsType 1 maps to AST and 2 to NEND; any other value shows nothing.
	 */
	public static void showAdsIcon(int adsType) {

		_myActivity.runOnUiThread(new Runnable()
		{
			public void run() {
				switch (adsType)
				{
				case 1:
					_myActivity.showAdsIcon(AdsIconType.AST);
					break;
				case 2:
					_myActivity.showAdsIcon(AdsIconType.NEND);
					break;
				}
			}
		});
	}

	/**
	 * Unlike showAdsIcon, any value other than 1 or 2 hides both icon types.
	 */
	public static void hideAdsIcon(int adsType) {

		_myActivity.runOnUiThread(new Runnable()
		{
			public void run() {
				switch (adsType)
				{
				case 1:
					_myActivity.hideAdsIcon(AdsIconType.AST);
					break;
				case 2:
					_myActivity.hideAdsIcon(AdsIconType.NEND);
					break;
				default:
					_myActivity.hideAdsIcon(AdsIconType.AST);
					_myActivity.hideAdsIcon(AdsIconType.NEND);
					break;
				}
			}
		});
	}

	public static void showAdsInterstitial()
	{
		// Runs on the caller's thread; each SDK show method posts its own call to the UI thread.
		_myActivity.showAdsInterstitialInner();
	}

	/**
	 * Every ad close reaches native code through this method, and the native call is made on the
	 * UI thread.
	 */
	public void onShowAdsInterstitialClose()
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				GameActivity._myActivity.onCloseAdsInterstitial();
			}
		});
	}

	public static void onAddRewardPoints(final boolean success, final int points)
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				GameActivity._myActivity.addRewardPoints(success, points);
			}
		});
	}

	//called from cocos2d-x
	public static void startGame() {
		// Pauses the NEND banner view during play, and endGame resumes it; other banner types are
		// left alone.
		Log.d(TAG, "android:startGame()");

		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if(_myActivity._adsBannerType == AdsBannerType.NEND) {
					_myActivity._nendAdView.pause();
				}
			}
		});
	}

	//called from cocos2d-x
	public static void endGame() {
		Log.d(TAG, "android:endGame()");

		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if(_myActivity._adsBannerType == AdsBannerType.NEND) {
					_myActivity._nendAdView.resume();
				}
			}
		});
	}

	//終了時広告の表示要求
	@Override
	public void showDialog(String pTitle, String pMessage)
	{
		// Only a title of "command" with a message containing "ExitAd" is handled; every other
		// call is ignored and the base showDialog is not called. Setting EXIT keeps the
		// close-button handler in startAid from reporting an interstitial close.
		if (pTitle.equals("command") && pMessage.indexOf("ExitAd") >= 0) {
			_myActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					GameActivity._myActivity._adsAidType = AdsAidType.EXIT;
					GameActivity.this._aidController.showDialog(AdController.DialogType.ON_EXIT);
				}
			});
		}
	}

	public static void showReviewView()
	{
		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Texts are Japanese for Japan-locale users; the English title is empty.
				final boolean isJapan = _myActivity.isJapan();
				final String title     = (isJapan ? "レビューのお願い" : "");
				final String message   = (isJapan ? "ご利用頂きありがとうございます。宜しければ、このアプリのレビューを書いて頂けますでしょうか。" : "Please leave a rating!");
				final String OK        = (isJapan ? "する" : "YES");
				final String NO        = (isJapan ? "しない" : "NO");

				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(_myActivity);

				alertDialog.setTitle(title);
				alertDialog.setMessage(message);

				alertDialog.setPositiveButton(OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The market: URI opens the store page for this app's own package.
						final Uri uri = Uri.parse("market://details?id="+_myActivity.getPackageName());
						final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						_myActivity.startActivity(intent);
					}
				});

				alertDialog.setNegativeButton(NO, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.setCancelable(true);
				final AlertDialog dialog = alertDialog.create();
				dialog.show();
			}
		});
	}

	/**
	 * Reads the file one byte per read call into memory and returns all of its bytes. An empty
	 * file gives an empty array, and a missing file throws from the FileInputStream constructor.
	 */
	protected static byte[] readFileToByte(String filePath) throws Exception {
		byte[] b = new byte[1];
		FileInputStream fis = new FileInputStream(filePath);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while (fis.read(b) > 0) {
			bos.write(b);
		}
		bos.close();
		fis.close();
		return bos.toByteArray();
	}


	/**
	 * Set when a share intent starts; onResume clears it and calls native onPostSnsClose once.
	 */
	protected boolean _isSnsOpen = false;

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
		if (_aidController != null) {
			// Aid preloading runs only while the activity is in the foreground; onPause stops it.
			_aidController.startPreloading();
		}
		// Any resume after a share counts as its close, whatever result the share activity
		// returned.
		if(_isSnsOpen) {
			_myActivity.onPostSnsClose();
			_isSnsOpen = false;
		}

		XmApi.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause()");
		if (_aidController != null) {
			_aidController.stopPreloading();
		}
		super.onPause();
		XmApi.onPause(this);
	}

	public static void postSns(final int type, final String msg, final String filePath) {
		switch(type)
		{
		// Type 3 opens LINE with the message encoded into the URI path. Every other type
		// uses the generic share intent.
		case 3:
			// This branch runs on the calling thread, unlike the default branch. When the app is
			// missing, a toast is shown and _isSnsOpen stays false.
			if(Utils.checkAppInstalled(_myActivity, "jp.naver.line.android"))
			{
				String lineStr = "line://msg/text/" + Uri.encode(msg);
				Intent it = new Intent();
				it.setAction(Intent.ACTION_VIEW);
				it.setData(Uri.parse(lineStr));
				GameActivity._myActivity.startActivityForResult(it, REQ_POST_SNS);
				GameActivity._myActivity._isSnsOpen = true;
			}
			else
			{
				showAlert("LINEがインストールされていません");
			}
			break;
			
		default:
			_myActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					Uri uri = null;
					// An empty filePath shares text only. Otherwise the image is copied to
					// screenshot.jpeg in the public Pictures directory, replacing any earlier
					// copy, and shared by file URI. A read or write failure is logged and the
					// method returns without sharing or setting _isSnsOpen.
					if(filePath.length() > 0 ) {
						//パスから画像の取り出し
						byte[] data;
						try {
							data = readFileToByte(filePath);
						} catch (Exception e) {
							Log.e("Debug", e.getMessage());
							return;
						}

						//保存
						File savePath = Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES);
						File saveFile = new File(savePath, "screenshot.jpeg");
						if (!savePath.exists()) {
							savePath.mkdir();
						}
						try {
							FileOutputStream fos = new FileOutputStream(saveFile);
							fos.write(data);
							fos.close();
						} catch (Exception e) {
							Log.e("Debug", e.getMessage());
							return;
						}

						//URI生成
						uri = Uri.fromFile(saveFile);
					}

					//Sns連携
					Intent it = new Intent(android.content.Intent.ACTION_SEND);
					it.putExtra(Intent.EXTRA_SUBJECT, "");
					it.putExtra(Intent.EXTRA_TEXT, msg);

					// With an image the type is image/jpeg, and the message still goes along as
					// EXTRA_TEXT.
					if(uri != null) {
						it.putExtra(Intent.EXTRA_STREAM, uri);
						it.setType("image/jpeg");
					} else {
						it.setType("text/plain");
					}

					GameActivity._myActivity.startActivityForResult(it, REQ_POST_SNS);
					GameActivity._myActivity._isSnsOpen = true;
				}
			});
			break;
		}
	}

/////////////////////////////////////////////////////////////////////////////////////////////////////
	//Analytics
	public void setAnalyticsId(String analyticsId)
	{
		// Setting an id is what turns on both analytics senders; until then they do nothing.
		this._analyticsId = analyticsId;
		this._isAnalyticsEnable = true;
	}

	public static void sendAnalyticsScene(String scene)
	{
		if(_myActivity._isAnalyticsEnable) {
			//sending screen name
			Tracker t = GoogleAnalytics.getInstance(_myActivity).getTracker(_myActivity._analyticsId);
			// The "&cd" parameter carries the screen name for the app view hit.
			t.send(MapBuilder.createAppView().set("&cd", scene).build());
		}
	}
	
	public static void sendAnalyticsEvent(String category, String action, String label, int value)
	{
		if(_myActivity._isAnalyticsEnable) {
			Tracker t = GoogleAnalytics.getInstance(_myActivity).getTracker(_myActivity._analyticsId);
			// value is widened to long as MapBuilder.createEvent expects.
			t.send(MapBuilder.createEvent(category, action, label, (long)value).build());
		}
	}

	public static void showAlert(final String value) {
		Log.d(TAG, "showAlert("+value+")");

		_myActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				final Toast toast = Toast.makeText(_myActivity, value, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}


	/**
	 * Holds ad ids with their starting values; requestAppData overwrites adId and adIconId when
	 * the response has them.
	 */
	protected AppDataEntity _dataEt = new AppDataEntity();
	/**
	 * showDialog sets EXIT, and the close handler in startAid reports a close to native code only
	 * under ONDEMAND.
	 */
	public enum AdsAidType {
		NONE, EXIT, ONDEMAND
	}
	public enum AdsInterstitialType {
		NONE, IMOBILE, ADFURIKUN
	}
	/**
	 * An instance flag, so a recreated activity requests app data again.
	 */
	boolean _isRequested = false;
	protected AdsAidType _adsAidType = AdsAidType.NONE;
	protected AdsInterstitialType _adsInterstitialType = AdsInterstitialType.NONE;
	boolean _isAnalyticsEnable = false;
	protected int _lastRewardPoints = 0;

}
