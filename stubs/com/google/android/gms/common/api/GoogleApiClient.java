package com.google.android.gms.common.api;

/** Stand-in for Google Play services' API client: the handle that the game services' calls take. */
public class GoogleApiClient {
}
