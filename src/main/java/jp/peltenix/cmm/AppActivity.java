package jp.peltenix.cmm;

import android.os.Bundle;

/**
 * The game's activity, launched from the manifest: it gives GameActivity the services' ids and
 * starts the ads and leaderboards.
 */
public class AppActivity extends GameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Every id is set before the start calls below, so each service already has its id when it
		// starts.
		this.setAnalyticsId(getString(R.string.analytics_id));
		this.setAidId(getString(R.string.aid_ad_id));
		this.setAdsInterstitialAdfurikunId(getString(R.string.adfurikun_app_id));
		this.setAdsInterstitialImobileId(getString(R.string.imobile_pub_id), getString(R.string.imobile_media_id), getString(R.string.imobile_spot_id));

		this.startAid();
		// Only Adfurikun starts here, though the i-mobile ids are set as well.
		this.startAdsInterstitial(AdsInterstitialType.ADFURIKUN);
		this.initLeaderboards();
		this.startAds();
		this.startAdsHouseBanner();
	}
}
