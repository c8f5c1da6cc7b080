/*
 * Two static helpers: an int parse with a fallback, and a check for whether a package is installed
 * on the device.
 */
package jp.peltenix.cmm;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	public static int parseInt(String value, int defaultValue)
	{
		try {
			// "42" gives 42; null, "" or "4.2" throw NumberFormatException and give defaultValue.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static boolean checkAppInstalled(Context context, String packageName)
	{
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
