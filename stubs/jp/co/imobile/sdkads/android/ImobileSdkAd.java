package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the i-mobile ad SDK: it keeps which spots were registered and started, and
 * showing an ad of a started spot closes it at once. No ad is fetched or shown.
 */
public class ImobileSdkAd {
	private static final String TAG = "ImobileSdkAd";
	private static final Set<String> _registeredSpots = new HashSet<String>();
	private static final Set<String> _startedSpots = new HashSet<String>();

	public static void registerSpot(Activity activity, String publisherId, String mediaId, String spotId)
	{
		Log.d(TAG, "registerSpot " + publisherId + " " + mediaId + " " + spotId);
		_registeredSpots.add(spotId);
	}

	public static void start(String spotId)
	{
		if (_registeredSpots.contains(spotId)) {
			_startedSpots.add(spotId);
		}
	}

	public static void activityDestory()
	{
		Log.d(TAG, "activityDestory");
		_startedSpots.clear();
	}

	public static void showAd(Activity activity, String spotId, ImobileSdkAdListener listener)
	{
		Log.d(TAG, "showAd " + spotId);
		if (_startedSpots.contains(spotId)) {
			listener.onAdCloseCompleted();
		} else {
			listener.onFailed(FailNotificationReason.NOT_STARTED);
		}
	}
}
