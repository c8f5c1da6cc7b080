package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the GameFeat ads wall SDK: activating and showing the wall are logged; no wall is
 * fetched or shown.
 */
public class GameFeatAppController {
	private static final String TAG = "GameFeatAppController";

	public void activateGF(Context context, boolean flag1, boolean flag2, boolean flag3)
	{
		Log.d(TAG, "activateGF");
	}

	public void show(Context context)
	{
		Log.d(TAG, "show");
	}
}
