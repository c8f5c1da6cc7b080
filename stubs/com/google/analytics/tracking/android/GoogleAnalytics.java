package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v3: one tracker a tracking id. Nothing is sent anywhere.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics _instance;
	private final Map<String, Tracker> _trackers = new HashMap<String, Tracker>();

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (_instance == null) {
			_instance = new GoogleAnalytics();
		}
		return _instance;
	}

	public synchronized Tracker getTracker(String trackingId)
	{
		Tracker tracker = this._trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(trackingId);
			this._trackers.put(trackingId, tracker);
		}
		return tracker;
	}
}
