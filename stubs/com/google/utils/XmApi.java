package com.google.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the XmApi SDK's lifecycle hooks: each is logged.
 */
public class XmApi {
	private static final String TAG = "XmApi";

	public static void onCreate(Activity activity)
	{
		Log.d(TAG, "onCreate");
	}

	public static void onResume(Activity activity)
	{
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity)
	{
		Log.d(TAG, "onPause");
	}

	public static void onDestroy(Activity activity)
	{
		Log.d(TAG, "onDestroy");
	}
}
