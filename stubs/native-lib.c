/*
 * Stand-in for the app's native-lib (its own library is not part of these sources). It only
 * hands FireBaseInitializeApp the ad ids, seven "::"-joined parts in the order that it splits
 * them, here stand-in ids for the ads stand-in in stubs/.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_jad_couplephoto_aqaurium_lwp_FireBaseInitializeApp_StringADMobCode(JNIEnv *env, jobject app)
{
    return (*env)->NewStringUTF(env,
        "stand-in-pub::stand-in-app::stand-in-banner::stand-in-rectangle::"
        "stand-in-interstitial::stand-in-native::stand-in-open-ads");
}
