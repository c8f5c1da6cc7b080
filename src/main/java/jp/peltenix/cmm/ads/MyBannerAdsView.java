/*
 * An image view showing the house banner drawable; hidden means GONE, so it then takes no layout
 * space.
 */
package jp.peltenix.cmm.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import jp.peltenix.cmm.R;

/**
 * The house banner.
 */
public class MyBannerAdsView extends ImageView {

	public MyBannerAdsView(Context context)
	{
		super(context);
		this.setImageResource(R.drawable.my_banner);
	}

	public void setAdsVisible(boolean visible)
	{
		this.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
