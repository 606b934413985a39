/*
 * Stand-in for the game's native library (an engine part): only the body of
 * GameMgr.getFontFileNameNative, which gives the last segment of a path without its extension,
 * so "fonts/Arial Bold.ttf" gives "Arial Bold".
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL
Java_com_elrilin_common_GameMgr_getFontFileNameNative(JNIEnv *env, jclass clazz, jstring filePath)
{
    const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
    const char *name = strrchr(path, '/');
    name = name ? name + 1 : path;
    const char *dot = strrchr(name, '.');
    size_t length = dot ? (size_t)(dot - name) : strlen(name);
    char *result = malloc(length + 1);
    memcpy(result, name, length);
    result[length] = '\0';
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    jstring answer = (*env)->NewStringUTF(env, result);
    free(result);
    return answer;
}
