/*
 * Stand-in for the app's missing native library "native-lib" (System.loadLibrary("native-lib") in
 * MainActivity, SplashActivity, FormActivity, TopicActivity, VideoActivity and PDFViewActivity).
 * The real library hides the app's own strings (the licence key and its parts, folder names); this
 * stand-in holds none of them: every String it returns is empty, every int 0, the boolean false.
 * Built with gcc into target/native by pom.xml.
 */
#include <jni.h>

#define EMPTY(cls, name) \
    JNIEXPORT jstring JNICALL Java_com_seldario_standard10_##cls##_##name(JNIEnv *env, jobject thiz) \
    { return (*env)->NewStringUTF(env, ""); }
#define ZERO(cls, name) \
    JNIEXPORT jint JNICALL Java_com_seldario_standard10_##cls##_##name(JNIEnv *env, jobject thiz) \
    { return 0; }
#define PRINTF(cls) \
    JNIEXPORT jstring JNICALL Java_com_seldario_standard10_##cls##_printf(JNIEnv *env, jobject thiz, \
            jint first, jint second, jint third, jint fourth, jint fifth) \
    { return (*env)->NewStringUTF(env, ""); }
#define FALSE(cls, name) \
    JNIEXPORT jboolean JNICALL Java_com_seldario_standard10_##cls##_##name(JNIEnv *env, jobject thiz) \
    { return JNI_FALSE; }

/* MainActivity */
ZERO(MainActivity, get0)
ZERO(MainActivity, get1)
ZERO(MainActivity, get2)
ZERO(MainActivity, get3)
ZERO(MainActivity, get4)
ZERO(MainActivity, get5)
PRINTF(MainActivity)
EMPTY(MainActivity, dirName)
EMPTY(MainActivity, systemf)
FALSE(MainActivity, currentt)

/* TopicActivity */
ZERO(TopicActivity, get0)
ZERO(TopicActivity, get1)
ZERO(TopicActivity, get2)
ZERO(TopicActivity, get3)
ZERO(TopicActivity, get4)
ZERO(TopicActivity, get5)
PRINTF(TopicActivity)
EMPTY(TopicActivity, dirName)
EMPTY(TopicActivity, systemf)

/* FormActivity */
FALSE(FormActivity, currentt)

/* SplashActivity */
EMPTY(SplashActivity, dirName)

/* VideoActivity */
EMPTY(VideoActivity, dirName)

/* PDFViewActivity */
EMPTY(PDFViewActivity, dirName)
