/*
 * Stand-in for the game's native library (libgame.so, which kenstar loads): it exports only
 * JavaCallNative.nativeJoloPResult and writes the pay result that it gets to stderr.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_javacallnative_lib_JavaCallNative_nativeJoloPResult(
        JNIEnv *env, jclass cls, jstring sign, jstring order, jstring result, jstring msg) {
    const char *text = (*env)->GetStringUTFChars(env, result, NULL);
    fprintf(stderr, "nativeJoloPResult: %s\n", text);
    fflush(stderr);
    (*env)->ReleaseStringUTFChars(env, result, text);
}
