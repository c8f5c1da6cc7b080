package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the nend banner SDK's view: a plain green banner; pause and resume are logged.
 */
public class NendAdView extends View {

	public NendAdView(Context context)
	{
		super(context);
		this.setBackgroundColor(Color.rgb(60, 160, 80));
	}

	public void pause()
	{
		Log.d("NendAdView", "pause");
	}

	public void resume()
	{
		Log.d("NendAdView", "resume");
	}
}
