/*
 * Tests each wallpaper feature through the running service. Before each test, start builds a fresh
 * service, engine and scene. The tests then edit preferences, send touches or scroll offsets, or
 * run the main looper, and compare lines of the dumped scene. They rely on a committed preference
 * reaching the layer through the engine's listener before the next assertion.
 */
package cn.ralmevia.bill.focai;

import static cn.ralmevia.bill.focai.StartTest.lines;
import static cn.ralmevia.bill.focai.StartTest.run;
import static cn.ralmevia.bill.focai.StartTest.scaleMax;
import static cn.ralmevia.bill.focai.StartTest.scene;
import static cn.ralmevia.bill.focai.StartTest.settings;
import static cn.ralmevia.bill.focai.StartTest.white;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Each feature of the wallpaper, through the service as the system starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.LauncherSize.class)
public class WallpaperTest {
    private WallpaperService.Engine engine;

    @Before
    public void start() {
        // Director is a singleton across tests; its runWithScene ends the previous frame loop and
        // replaces the running scene each time.
        engine = StartTest.start();
    }

    private void touch(int action, float x, float y) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; x and y are
        // view coordinates, measured from the top left.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void backgroundPicture() {
        // The setting counts from 0 while the file names count from 1, so bg 1 picks bg2.jpg.
        settings().putInt("bg", 1).commit();
        assertEquals(Arrays.asList("Sprite bg2.jpg z0 at 480.0,400.0 scale " + scaleMax + "," + scaleMax + white),
                lines("Sprite bg"));
    }

    @Test
    public void foregroundPicture() {
        // fg 3 picks t4.png, again one higher than the setting, at the usual 0.8 of scaleMax.
        settings().putInt("fg", 3).commit();
        assertEquals(Arrays.asList("Sprite t4.png z0 at 480.0,400.0 scale " + scaleMax * 0.8f + "," + scaleMax * 0.8f
                + white), lines("Sprite t"));
    }

    @Test
    public void ringOne() {
        // round 1 replaces the default round2.png with round.png and changes its height and scale:
        // y = 300 * 0.6 = 180 and scale = 2 * 3.1 = 6.2.
        settings().putInt("round", 1).commit();
        // Placed at 0.6 of the 300 px t1.png's height, scaled by 3.1 times scaleMax.
        assertEquals(Arrays.asList("Sprite round.png z0 at 480.0," + 300 * 0.6f + " scale " + scaleMax * 3.1f + ","
                + scaleMax * 3.1f + white + " RepeatForever(RotateBy(80.0,360.0))"), lines("Sprite round"));
    }

    @Test
    public void backgroundTint() {
        settings().putInt("red", 10).putInt("green", 20).putInt("blue", 30).commit();
        // The tint is applied to the background sprite as 0–255 channel values.
        assertTrue(lines("Sprite bg1.jpg").get(0).endsWith(" color 10,20,30"));
    }

    @Test
    public void fallingParticlesReplacedAndRemoved() {
        settings().putInt("falltype", 3).commit();
        // falltype 3 gives five falling systems with pools of 3, 5, 7, 4 and 8; a new type
        // replaces them rather than adding more, and 0 removes them all.
        assertEquals(falling(3, 5, 7, 4, 8), lines("ParticleLiuxingup"));
        settings().putInt("falltype", 4).commit();
        assertEquals(falling(3, 1, 2, 6, 2), lines("ParticleLiuxingup"));
        settings().putInt("falltype", 0).commit();
        assertEquals(0, lines("ParticleLiuxingup").size());
    }

    private List<String> falling(int... counts) {
        // Builds the expected lines in scene order: one untextured-looking prefix per pool size,
        // all at z2 and emitting.
        String[] systems = new String[counts.length];
        for (int i = 0; i < counts.length; i++)
            systems[i] = "ParticleLiuxingup z2 at 0.0,0.0 scale 1.0,1.0 emitting " + counts[i];
        return Arrays.asList(systems);
    }

    @Test
    public void touchStartsAndDragsTheBurst() {
        // The surface is 800 px high, and GL's y runs up from its bottom.
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // GL's y is 800 − 200 = 600; the press starts the emitter at that point.
        assertEquals(Arrays.asList("ParticleFlower e14.png z10 at 100.0,600.0 scale 1.0,1.0 emitting 30"),
                lines("ParticleFlower"));
        touch(MotionEvent.ACTION_MOVE, 150, 250);
        // The drag moves the same emitter to 800 − 250 = 550 and leaves it emitting.
        assertEquals(Arrays.asList("ParticleFlower e14.png z10 at 150.0,550.0 scale 1.0,1.0 emitting 30"),
                lines("ParticleFlower"));
    }

    @Test
    public void scrollingMovesBackgroundForegroundAndRing() {
        // An xPixelOffset of −240, half of the extra 480 px, shifts all three picture layers left
        // by 240; a y offset of 0 leaves them in place.
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -240, 0);
        assertEquals(Arrays.asList("Layer z0 at -240.0,0.0 scale 1.0,1.0", "Layer z4 at -240.0,0.0 scale 1.0,1.0",
                "Layer z8 at -240.0,0.0 scale 1.0,1.0"), lines("Layer"));
    }

    @Test
    public void settingsApplyWhileRunningUntilDestroyed() {
        // bg 2 picks bg3.jpg while the engine is live.
        settings().putInt("bg", 2).commit();
        assertEquals(1, lines("Sprite bg3.jpg").size());
        // After onDestroy the listener is gone, so bg 4 would have given bg5.jpg but the scene
        // keeps bg3.jpg.
        engine.onDestroy();
        settings().putInt("bg", 4).commit();
        assertEquals(1, lines("Sprite bg3.jpg").size());
    }

    @Test
    public void fireworksAfterTwoSeconds() {
        // No burst appears within the first 1.9 s.
        run(1900);
        assertEquals(0, lines("ParticleFirworks").size());
        run(1100);
        // Splitting on spaces and commas gives class, texture, z, "at", x and y, so x and y are
        // tokens 4 and 5.
        String[] burst = lines("ParticleFirworks e7.png z1 at ").get(0).split("[ ,]");
        // x spans the 480 px window, y runs from half to three quarters of the desired 800 px.
        float x = Float.parseFloat(burst[4]);
        // For example, y from 400 (half of 800) to 600 (three quarters of 800).
        float y = Float.parseFloat(burst[5]);
        assertTrue(x >= 0 && x <= 480 && y >= 400 && y <= 600);
        assertEquals(1, lines("ParticleFirworks").size());
        // A burst is over after 1 s of emission and at most 4 s of life, before the next comes 5 to 8 s later.
        run(27000);
        // After 30 s in total, bursts have come and gone, but at no moment are two alive at once.
        assertTrue(lines("ParticleFirworks").size() <= 1);
    }

    @Test
    public void settingsOutOfRangeKeepPicturesAndDropTheRing() {
        // Valid values are set first, so the out-of-range ones that follow can be seen to leave
        // bg2.jpg and t3.png in place.
        settings().putInt("bg", 1).putInt("fg", 2).commit();
        settings().putInt("bg", 6).putInt("fg", 7).putInt("round", 2).commit();
        assertEquals(1, lines("Sprite bg2.jpg").size());
        assertEquals(Arrays.asList("Sprite t3.png z0 at 480.0,400.0 scale " + scaleMax * 0.8f + ","
                + scaleMax * 0.8f + white), lines("Sprite t"));
        // An out-of-range ring value removes the ring sprite instead of keeping the old one.
        assertEquals(0, lines("Sprite round").size());
    }

    @Test
    public void noTouchEffectLeavesNoEmitter() {
        // With the touch effect off, a press must change nothing at all.
        settings().putBoolean("touch_effect", false).commit();
        String before = scene();
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        assertEquals(0, lines("ParticleFlower").size());
        // The whole dump is compared, not only the emitter lines, so a stray node added anywhere
        // would show up.
        assertEquals(before, scene());
    }
}
