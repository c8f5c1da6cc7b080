/*
 * Lays ad views over the engine's content with addContentView: a nend banner picked by number, and
 * a row of icon ads stored by icon type. Each view is created once and later only shown or hidden.
 * Toggling a type whose view was never made does nothing.
 */
package jp.peltenix.cmm.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import jp.peltenix.cmm.R;
import net.nend.android.NendAdView;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The ads part of the game's activity: the banner that the app data chooses, and the icon ads.
 */
public class AdsIconActivity extends Cocos2dxActivity {

	/**
	 * Order matters: rotateAdsBanner picks by index, so 0 is NONE and 1 is NEND.
	 */
	public enum AdsBannerType {
		NONE, NEND
	}
	public enum AdsIconType {
		AST, NEND
	}
	public enum AdsIconShowType {
		LINE
	}

	protected AdsBannerType _adsBannerType = AdsBannerType.NONE;
	protected NendAdView _nendAdView;
	private Map<AdsIconType, View> _adsIconViews = new EnumMap<AdsIconType, View>(AdsIconType.class);

	public boolean isJapan()
	{
		// Compares the language code only, so both ja and ja_JP count.
		return Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage());
	}

	/**
	 * adId names the banner type by its place in AdsBannerType; any other value is NONE.
	 */
	public void rotateAdsBanner(int adId)
	{
		AdsBannerType[] types = AdsBannerType.values();
		// adId 1 gives NEND; 0, 2 or -1 give NONE.
		this._adsBannerType = (adId >= 0 && adId < types.length) ? types[adId] : AdsBannerType.NONE;
		// The banner is created on the first NEND choice only; a later NONE leaves it on screen.
		if (this._adsBannerType == AdsBannerType.NEND && this._nendAdView == null) {
			// 320x50 density-independent pixels become device pixels, e.g. 640x100 at density 2.
			float density = getResources().getDisplayMetrics().density;
			this._nendAdView = new NendAdView(this);
			addContentView(this._nendAdView, new FrameLayout.LayoutParams(
					(int)(320 * density), (int)(50 * density), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL));
		}
	}

	public void setAdsBannerVisible(boolean visible)
	{
		if (this._adsBannerType == AdsBannerType.NEND) {
			this._nendAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void startAdsIconAst(AdsIconShowType showType)
	{
		// A second call keeps the first row, so the icons are never added twice.
		if (!this._adsIconViews.containsKey(AdsIconType.AST)) {
			LinearLayout row = new LinearLayout(this);
			for (int i = 0; i < 4; i++) {
				ImageView icon = new ImageView(this);
				icon.setImageResource(R.drawable.ads_icon);
				row.addView(icon);
			}
			this._adsIconViews.put(AdsIconType.AST, row);
			addContentView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL));
		}
	}

	public void showAdsIcon(AdsIconType type)
	{
		this.setAdsIconVisible(type, View.VISIBLE);
	}

	public void hideAdsIcon(AdsIconType type)
	{
		this.setAdsIconVisible(type, View.GONE);
	}

	private void setAdsIconVisible(AdsIconType type, int visibility)
	{
		View icons = this._adsIconViews.get(type);
		if (icons != null) {
			icons.setVisibility(visibility);
		}
	}
}
