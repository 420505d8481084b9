/*
 * Stand-in for the library's native AWT helper library (libawt_helper, a JNI library shipped with
 * the engine's binaries, not available here), for Linux: the native method of
 * com.teamdev.jxbrowser.internal.AWTHelperLibrary. Built with gcc against the running JDK's JNI and
 * JAWT headers and linked with its libjawt.
 */
#include <jni.h>
#include <jawt.h>
#include <jawt_md.h>

/*
 * The native handle of an AWT window: the X11 window (drawable) of its peer, got through JAWT;
 * 0 when the window has none (not displayable) or AWT gives no drawing surface (headless).
 */
JNIEXPORT jlong JNICALL
Java_com_teamdev_jxbrowser_internal_AWTHelperLibrary_getWindowHandle(JNIEnv *env, jobject library,
                                                                     jobject awtWindow) {
    JAWT awt;
    JAWT_DrawingSurface *surface;
    JAWT_DrawingSurfaceInfo *info;
    jlong handle = 0;

    awt.version = JAWT_VERSION_1_4;
    if (awtWindow == NULL || JAWT_GetAWT(env, &awt) == JNI_FALSE) {
        return 0;
    }
    surface = awt.GetDrawingSurface(env, awtWindow);
    if (surface == NULL) {
        return 0;
    }
    if ((surface->Lock(surface) & JAWT_LOCK_ERROR) == 0) {
        info = surface->GetDrawingSurfaceInfo(surface);
        if (info != NULL) {
            handle = (jlong) ((JAWT_X11DrawingSurfaceInfo *) info->platformInfo)->drawable;
            surface->FreeDrawingSurfaceInfo(info);
        }
        surface->Unlock(surface);
    }
    awt.FreeDrawingSurface(surface);
    return handle;
}
