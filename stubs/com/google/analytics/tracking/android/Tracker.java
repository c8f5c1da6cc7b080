package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

/** Stand-in for a Google Analytics v3 tracker: a hit is logged with the tracking id, not sent. */
public class Tracker {
	private final String _trackingId;

	Tracker(String trackingId)
	{
		this._trackingId = trackingId;
	}

	public void send(Map<String, String> hit)
	{
		Log.d("Tracker", this._trackingId + " " + hit);
	}
}
