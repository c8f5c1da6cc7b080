package jp.maru.scorecenter;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ScoreCenter leaderboard service: showing the leaderboards and posting a score
 * are logged. No server is reached.
 */
public class ScoreCenter {
	private static final String TAG = "ScoreCenter";
	private static ScoreCenter _instance;

	public static synchronized ScoreCenter getInstance()
	{
		if (_instance == null) {
			_instance = new ScoreCenter();
		}
		return _instance;
	}

	public void initialize(Context context)
	{
	}

	public void setLogEnable(boolean enable)
	{
	}

	public void setKeepViewCacheEnable(boolean enable)
	{
	}

	public void hello()
	{
	}

	public void show()
	{
		Log.d(TAG, "show");
	}

	public void postScore(String identifier, String score)
	{
		Log.d(TAG, "postScore " + identifier + " " + score);
	}
}
