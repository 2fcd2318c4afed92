/*
 * Runs the live wallpaper: each engine connects Android's wallpaper callbacks to the shared
 * Director singleton and to one BgLayer scene. The engine's onCreate gives Director its context
 * and registers for preference changes. The first onSurfaceChanged sets the window size, then
 * builds the scene and starts it. After that, touches go to Director, while scroll offsets and
 * preference changes go to the layer. onDestroy unregisters the listener before ending Director.
 * The static instance lets code that holds no service reference, such as the tests, reach a
 * Context for the default preferences.
 */
package cn.ralmevia.bill.focai;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;

/**
 * The live wallpaper that the system binds: its engine runs a WiEngine scene holding BgLayer.
 */
public class WiEngineLiveWallpaperService extends WallpaperService {

    /**
     * Set in onCreate and never cleared; it is null until the system has created the service.
     */
    private static WiEngineLiveWallpaperService instance;

    public static WiEngineLiveWallpaperService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public Engine onCreateEngine() {
        return new WiEngine();
    }

    class WiEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private BgLayer bgLayer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this the engine receives no onTouchEvent calls, and touches never reach
            // Director.
            setTouchEventsEnabled(true);
            // Director is one shared object, so every engine of this service drives the same
            // Director; the context must be in place before onSurfaceChanged builds the scene.
            Director.getInstance().setContext(WiEngineLiveWallpaperService.this);
            PreferenceManager.getDefaultSharedPreferences(WiEngineLiveWallpaperService.this)
                    .registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The size is set before the scene is made, because nodes such as ParticleLiuxingup
            // size and place themselves from Director's window size when they are constructed.
            Director.getInstance().setSurfaceSize(width, height);
            // The scene is made once, on the first surface.
            if (bgLayer == null) {
                bgLayer = (BgLayer) BgLayer.make();
                Scene scene = Scene.make();
                scene.addChild(bgLayer);
                Director.getInstance().runWithScene(scene);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            Director.getInstance().onTouchEvent(event);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Offsets or preference changes that arrive before the first surface has built the
            // layer are dropped, not queued.
            if (bgLayer != null)
                bgLayer.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                        xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            // The key is ignored and the whole SharedPreferences is handed on, so the layer gets
            // every setting on each change.
            if (bgLayer != null)
                bgLayer.onPreferenceChanged(sp);
        }

        @Override
        public void onDestroy() {
            // Unregistering comes first, so no preference change reaches the layer once Director
            // has ended; WallpaperTest checks that a later bg change leaves the scene as it was.
            PreferenceManager.getDefaultSharedPreferences(WiEngineLiveWallpaperService.this)
                    .unregisterOnSharedPreferenceChangeListener(this);
            Director.getInstance().end();
            super.onDestroy();
        }
    }
}
