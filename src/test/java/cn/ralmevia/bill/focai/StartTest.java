/*
 * Robolectric helpers that start the wallpaper the way the system does and render its scene as
 * text, plus one test of the default scene. The LauncherSize shadow makes WallpaperManager report
 * 960x800, so the scene is laid out for two 480x800 screens. start creates the service and engine
 * and sends the first surface. run idles the main looper, which drives Director's frame loop. dump
 * walks the running scene into one text line per node, and scene and lines expose that text for
 * assertions. settings edits the default preferences the engine listens to. WallpaperTest imports
 * all of these.
 */
package cn.ralmevia.bill.focai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.particle.ParticleSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the wallpaper as the system and the launcher would, and prints its scene. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.LauncherSize.class)
public class StartTest {

    /** The launcher's desired wallpaper size: two screens of 480x800. */
    @Implements(WallpaperManager.class)
    public static class LauncherSize {
        @Implementation
        protected int getDesiredMinimumWidth() {
            // Robolectric uses these in place of WallpaperManager's own methods, through the
            // @Config shadows on both test classes.
            return 960;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return 800;
        }
    }

    // Every background picture is 480x800, against the desired 960x800.
    static final float scaleMax = Math.max(960f / 480, 960f / 800);
    /**
     * The colour an untinted Sprite prints in dump, 255 on each channel.
     */
    static final String white = " color 255,255,255";

    /**
     * Follows the system's order: service, engine, engine onCreate (context and listener), then a
     * 480x800 surface change, which builds and runs the scene.
     */
    static WallpaperService.Engine start() {
        WiEngineLiveWallpaperService service = Robolectric.setupService(WiEngineLiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        // Director has no running scene before this call, so scene() would fail.
        engine.onSurfaceChanged(null, 0, 480, 800);
        return engine;
    }

    static void run(long millis) {
        // Idling the paused main looper fires every post due within the span, and each Director
        // frame reposts itself, so scheduled selectors see the time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One line a node, children indented: kind, texture, z, position, scale, colour, action, emitting. */
    static String dump(Node node, String indent) {
        // Each line starts with the simple class name after the indent, which is what lines()
        // matches on; the indent grows by two spaces per depth.
        StringBuilder line = new StringBuilder(indent + node.getClass().getSimpleName());
        if (node instanceof Sprite)
            line.append(" ").append(((Sprite) node).getTexture().getName());
        // A particle system may have no texture (ParticleLiuxingup with an unknown type), so its
        // name is printed only when one is set.
        if (node instanceof ParticleSystem && ((ParticleSystem) node).getTexture() != null)
            line.append(" ").append(((ParticleSystem) node).getTexture().getName());
        line.append(" z").append(node.getZOrder()).append(" at ").append(node.getPositionX()).append(",")
                .append(node.getPositionY()).append(" scale ").append(node.getScaleX()).append(",")
                .append(node.getScaleY());
        if (node instanceof Sprite) {
            Sprite sprite = (Sprite) node;
            line.append(" color ").append(sprite.getColor().r).append(",").append(sprite.getColor().g)
                    .append(",").append(sprite.getColor().b);
        }
        // Uses the action's toString, which names the action and its values, for example
        // RepeatForever(RotateBy(80.0,360.0)).
        if (node.getAction() != null)
            line.append(" ").append(node.getAction());
        if (node instanceof ParticleSystem) {
            ParticleSystem system = (ParticleSystem) node;
            // "emitting" or "stopped" comes from isActive, followed by the pool size passed to the
            // constructor.
            line.append(system.isActive() ? " emitting " : " stopped ").append(system.getMaxParticleCount());
        }
        line.append("\n");
        // Depth-first pre-order: a node's line comes before its children, in getChildren order.
        for (Node child : node.getChildren())
            line.append(dump(child, indent + "  "));
        return line.toString();
    }

    static String scene() {
        // Needs start() to have run first, or the running scene is null.
        return dump(Director.getInstance().getRunningScene(), "");
    }

    /** The scene's lines that start with these words, without their indent. */
    static List<String> lines(String start) {
        List<String> found = new ArrayList<String>();
        // Lines are trimmed before matching, so lines("") returns every node and the start must
        // match from the class name.
        for (String line : scene().split("\n"))
            if (line.trim().startsWith(start))
                found.add(line.trim());
        return found;
    }

    static SharedPreferences.Editor settings() {
        // getInstance is null until start() has created the service.
        return PreferenceManager.getDefaultSharedPreferences(WiEngineLiveWallpaperService.getInstance()).edit();
    }

    @Test
    public void startShowsTheDefaultScene() {
        start();
        run(3000);
        System.out.print(scene());
        List<String> tree = lines("");
        // Index 0 is the Scene, 1 the layer the service adds, 2–3 the background layer and
        // picture, 4–8 five stars, 9 a fireworks burst, 10–11 the ring, 12–13 the foreground, and
        // 14 the idle touch emitter.
        assertEquals(15, tree.size());
        assertEquals("Layer z0 at 0.0,0.0 scale 1.0,1.0", tree.get(2));
        // Centred on the desired 960x800 area at 480,400, with scaleMax = max(960/480, 960/800) =
        // max(2, 1.2) = 2.
        assertEquals("Sprite bg1.jpg z0 at 480.0,400.0 scale " + scaleMax + "," + scaleMax + white, tree.get(3));
        // Each star fades between opacities 30 and 255 forever, with a duration that varies from
        // star to star.
        for (String star : tree.subList(4, 9))
            assertTrue(star, star.matches("Sprite e6.png z2 .*" + white
                    + " RepeatForever\\(Sequence\\(FadeTo\\([0-9.]+,255,30\\),FadeTo\\([0-9.]+,30,255\\)\\)\\)"));
        // After 3000 ms the first burst is present, with a pool of 120.
        assertTrue(tree.get(9), tree.get(9).matches("ParticleFirworks e7.png z1 .* emitting 120"));
        assertEquals("Layer z4 at 0.0,0.0 scale 1.0,1.0", tree.get(10));
        // The ring sits at 0.8 of 300, which is 240, and turns a full 360 degrees every 80 s.
        assertEquals("Sprite round2.png z0 at 480.0," + 300 * 0.8f + " scale " + scaleMax + "," + scaleMax + white
                + " RepeatForever(RotateBy(80.0,360.0))", tree.get(11));
        assertEquals("Layer z8 at 0.0,0.0 scale 1.0,1.0", tree.get(12));
        // The foreground is scaled to 0.8 of scaleMax, which is 1.6.
        assertEquals("Sprite t1.png z0 at 480.0,400.0 scale " + scaleMax * 0.8f + "," + scaleMax * 0.8f + white,
                tree.get(13));
        // The touch emitter stays stopped until a press.
        assertEquals("ParticleFlower e14.png z10 at 0.0,0.0 scale 1.0,1.0 stopped 30", tree.get(14));
    }
}
