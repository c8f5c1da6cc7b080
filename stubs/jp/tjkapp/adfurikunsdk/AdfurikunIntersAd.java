package jp.tjkapp.adfurikunsdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adfurikun interstitial SDK: it keeps the settings added, one an index, and
 * showing the ad of a kept setting closes it at once; any other index is an error. No ad is
 * fetched or shown.
 */
public class AdfurikunIntersAd {
	private static final String TAG = "AdfurikunIntersAd";
	private static final List<String> _appIds = new ArrayList<String>();

	public static void addIntersAdSetting(Activity activity, String appId, int frequency, int limit,
			String positiveButtonName, String closeButtonName, String title)
	{
		Log.d(TAG, "addIntersAdSetting " + appId + " " + frequency + " " + positiveButtonName + " " + closeButtonName);
		_appIds.add(appId);
	}

	public static void showIntersAd(Activity activity, int index, OnAdfurikunIntersAdFinishListener listener)
	{
		Log.d(TAG, "showIntersAd " + index);
		if (index >= 0 && index < _appIds.size()) {
			listener.onAdfurikunIntersAdClose(index);
		} else {
			// 0: no setting at that index
			listener.onAdfurikunIntersAdError(index, 0);
		}
	}

	public static void adfurikunIntersAdFinalizeAll()
	{
		Log.d(TAG, "adfurikunIntersAdFinalizeAll");
		_appIds.clear();
	}
}
