package jp.co.imobile.sdkads.android;

/** Stand-in for the i-mobile ad SDK's failure reasons: the one that its stand-in gives. */
public enum FailNotificationReason {
	NOT_STARTED
}
