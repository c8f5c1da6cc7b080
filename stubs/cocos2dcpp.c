/*
 * Stand-in for the game's C++ library (libcocos2dcpp.so): the native methods that GameActivity
 * calls, each logging its call and arguments through android.util.Log with the tag "cocos2dcpp".
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *call)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, call));
}

JNIEXPORT void JNICALL Java_jp_peltenix_cmm_GameActivity_addRewardPoints(JNIEnv *env, jobject self, jboolean success, jint points)
{
	char call[64];
	snprintf(call, sizeof call, "addRewardPoints(%s, %d)", success ? "true" : "false", (int)points);
	logCall(env, call);
}

JNIEXPORT void JNICALL Java_jp_peltenix_cmm_GameActivity_onCloseAdsInterstitial(JNIEnv *env, jobject self)
{
	logCall(env, "onCloseAdsInterstitial()");
}

JNIEXPORT void JNICALL Java_jp_peltenix_cmm_GameActivity_onPostSnsClose(JNIEnv *env, jobject self)
{
	logCall(env, "onPostSnsClose()");
}
