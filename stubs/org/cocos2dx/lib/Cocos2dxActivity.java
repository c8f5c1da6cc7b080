package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the cocos2d-x engine's activity: it shows the engine's GL view and nothing more.
 * The engine itself is not here.
 */
public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Cocos2dxGLSurfaceView glSurfaceView = this.onCreateView();
		FrameLayout frame = new FrameLayout(this);
		frame.addView(glSurfaceView);
		this.setContentView(frame);
		Log.d("Cocos2dxActivity", getClass().getName() + " shows " + glSurfaceView.getClass().getName());
	}

	public Cocos2dxGLSurfaceView onCreateView()
	{
		return new Cocos2dxGLSurfaceView(this);
	}

	/** The engine's dialog request; the game's activity overrides it. */
	public void showDialog(String pTitle, String pMessage)
	{
	}
}
