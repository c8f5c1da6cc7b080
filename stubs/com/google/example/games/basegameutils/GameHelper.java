package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper: a user-initiated sign-in always succeeds at once.
 * No account or server is reached.
 */
public class GameHelper {
	public static final int CLIENT_GAMES = 1;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient _apiClient = new GoogleApiClient();
	private GameHelperListener _listener;
	private boolean _signedIn = false;

	public GameHelper(Activity activity, int clients)
	{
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
		this._signedIn = true;
		this._listener.onSignInSucceeded();
	}

	public GoogleApiClient getApiClient()
	{
		return this._apiClient;
	}

	public void onStart(Activity activity)
	{
	}

	public void onStop()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}
}
