package jp.co.imobile.sdkads.android;

/** Stand-in for the i-mobile ad SDK's listener. */
public interface ImobileSdkAdListener {
	void onAdCloseCompleted();

	void onFailed(FailNotificationReason reason);
}
