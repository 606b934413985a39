/*
 * Stand-in for the Cocos2d-x GL view (an engine, not rebuilt): there is no GL thread, so each
 * queued event runs at once, one at a time, in the order given.
 */
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {

    private static final Cocos2dxGLSurfaceView INSTANCE = new Cocos2dxGLSurfaceView();

    public static Cocos2dxGLSurfaceView getInstance() {
        return INSTANCE;
    }

    public synchronized void queueEvent(Runnable event) {
        event.run();
    }
}
