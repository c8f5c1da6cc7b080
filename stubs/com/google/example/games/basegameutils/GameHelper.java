package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper: a user-initiated sign-in opens a sign-in screen, and
 * succeeds when that screen returns RESULT_OK to onActivityResult. No account or server is reached.
 */
public class GameHelper {
	public static final int CLIENT_GAMES = 1;
	public static final int RC_RESOLVE = 9001;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient _apiClient = new GoogleApiClient();
	private final Activity _activity;
	private GameHelperListener _listener;
	private boolean _signedIn = false;

	public GameHelper(Activity activity, int clients)
	{
		this._activity = activity;
	}

	public void setup(GameHelperListener listener)
	{
		this._listener = listener;
	}

	public boolean isSignedIn()
	{
		return this._signedIn;
	}

	public void beginUserInitiatedSignIn()
	{
		this._activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), RC_RESOLVE);
	}

	public GoogleApiClient getApiClient()
	{
		return this._apiClient;
	}

	/**
	 * Empty here; the real helper connects its client on start and disconnects it on stop.
	 */
	public void onStart(Activity activity)
	{
	}

	public void onStop()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != RC_RESOLVE) {
			return;
		}
		this._signedIn = resultCode == Activity.RESULT_OK;
		if (this._signedIn) {
			this._listener.onSignInSucceeded();
		} else {
			this._listener.onSignInFailed();
		}
	}
}
