package jp.peltenix.cmm.entities;

/**
 * The app data that the server sends. The defaults are used when the request fails, and start
 * the nend banner.
 */
public class AppDataEntity {
	/**
	 * 1 is NEND by its place in AdsBannerType.
	 */
	public int adId = 1;
	public int adIconId = 0;
}
