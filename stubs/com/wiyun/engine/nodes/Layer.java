/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

public class Layer extends Node {
    boolean touchEnabled;

    public static Layer make() {
        return new Layer();
    }

    /** Director hands touches only to layers that enable them. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean wyTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean wyTouchesMoved(MotionEvent event) {
        return false;
    }
}
