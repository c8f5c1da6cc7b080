package com.google.analytics.tracking.android;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in for Google Analytics v3's hit builder: the hit's fields by their parameter names. */
public class MapBuilder {
	private final Map<String, String> _fields = new TreeMap<String, String>();

	public static MapBuilder createAppView()
	{
		return new MapBuilder().set("&t", "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value)
	{
		return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action)
				.set("&el", label).set("&ev", value == null ? null : value.toString());
	}

	public MapBuilder set(String field, String value)
	{
		this._fields.put(field, value);
		return this;
	}

	public Map<String, String> build()
	{
		return new TreeMap<String, String>(this._fields);
	}
}
