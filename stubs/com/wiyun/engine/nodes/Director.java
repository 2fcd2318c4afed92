/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/** Runs one scene: a frame loop on the main looper calls the scheduled selectors and advances the particle systems, touches go to the layers. */
public class Director {
    private static final Director instance = new Director();
    private static final long FRAME_MILLIS = 16;

    private Context context;
    private WYSize windowSize = WYSize.make(0, 0);
    private Scene runningScene;
    private Handler handler;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float delta = (now - lastFrame) / 1000f;
            lastFrame = now;
            tick(runningScene, delta);
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public static Director getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setSurfaceSize(int width, int height) {
        windowSize = WYSize.make(width, height);
    }

    public WYSize getWindowSize() {
        return windowSize;
    }

    /** GL's origin is the bottom left corner, the view's the top left. */
    public WYPoint convertToGL(float x, float y) {
        return WYPoint.make(x, windowSize.height - y);
    }

    public void runWithScene(Scene scene) {
        end();
        runningScene = scene;
        handler = new Handler(Looper.getMainLooper());
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    public Scene getRunningScene() {
        return runningScene;
    }

    public void end() {
        if (handler != null)
            handler.removeCallbacks(frame);
    }

    private void tick(Node node, float delta) {
        for (TargetSelector selector : node.selectors)
            selector.invoke(delta);
        if (node instanceof ParticleSystem)
            ((ParticleSystem) node).update(delta);
        for (Node child : new ArrayList<Node>(node.children))
            tick(child, delta);
    }

    /** A press goes to wyTouchesBegan, a move to wyTouchesMoved, of each layer that enables touches. */
    public void onTouchEvent(MotionEvent event) {
        touch(runningScene, event);
    }

    private void touch(Node node, MotionEvent event) {
        if (node instanceof Layer && ((Layer) node).touchEnabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                ((Layer) node).wyTouchesBegan(event);
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
                ((Layer) node).wyTouchesMoved(event);
        }
        for (Node child : new ArrayList<Node>(node.children))
            touch(child, event);
    }
}
