/* The app's native library "bt": hands out the values that the build sets (pom.xml, bt.* properties). */
#include <jni.h>

#define VALUE(owner, name, value) \
    JNIEXPORT jstring JNICALL Java_com_cyterex_bt_##owner##_##name(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, value); \
    }

VALUE(SplashApplication, afFromJNI, BT_AF_KEY)
VALUE(SplashActivity, urlFromJNI, BT_URL)
VALUE(SplashActivity, typeFromJNI, BT_TYPE)
VALUE(SplashActivity, keysFromJNI, BT_APP_KEY)
VALUE(SplashActivity, venderFromJNI, BT_VENDER)
