package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games' leaderboards: the leaderboards screen is a plain intent, and a
 * submitted score is logged, not sent.
 */
public class Games {

	public static class Leaderboards {
		public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient)
		{
			return new Intent("com.google.android.gms.games.ALL_LEADERBOARDS");
		}

		public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score)
		{
			Log.d("Games", "submitScore " + leaderboardId + " " + score);
		}
	}
}
