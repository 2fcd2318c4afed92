/*
 * Builds the live-wallpaper scene: a background picture, a foreground picture, a rotating ring,
 * twinkling stars, optional drifting particles, periodic fireworks and an optional touch-following
 * particle effect. Each setter reads one key from the default SharedPreferences, removes the
 * sprite or emitters it placed before and adds a replacement, so both init and onPreferenceChanged
 * can drive it. setBGPic has to run before setForeGroundPic and setRound, because it recomputes
 * scaleMax and both of them size their sprites from it. init schedules update1, which spawns
 * self-removing firework bursts on a random timer. onOffsetsChanged shifts the three picture
 * layers as the home screen scrolls.
 */
package cn.ralmevia.bill.focai;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class BgLayer extends Layer {

    /**
     * These values are read when the layer is constructed, so the wallpaper service instance must
     * already exist. Every size and position below comes from this desired wallpaper size, not
     * from the window size.
     */
    WiEngineLiveWallpaperService wallpaperService = WiEngineLiveWallpaperService.getInstance();
    float desiredWidth =wallpaperService.getWallpaperDesiredMinimumWidth();
    float desireHeight = wallpaperService.getWallpaperDesiredMinimumHeight();

    /**
     * This starting background lets the scale fields below be computed at construction. setBGPic
     * replaces it with the chosen picture.
     */
    private Sprite spBg = Sprite.make(Texture2D.make("bg1.jpg"));
    private WYPoint posBg = WYPoint.make(desiredWidth/2, desireHeight/2);
    /**
     * Parallax multipliers used by onOffsetsChanged. All three are 1.0, so each layer shifts by
     * exactly the pixel offset.
     */
    private float ratioBg = 1.0f;

    /**
     * Only scaleMax, the larger of the two width ratios, is applied to sprites. For example,
     * desiredWidth 960 with a 480x800 image gives scaleX 2 and scaleY 1.2, so scaleMax is 2 and
     * the image is drawn at 960x1600.
     */
    private float scaleX =desiredWidth/ spBg.getWidth();
    private float scaleY = desiredWidth / spBg.getHeight();
    // 获得较大的 缩放值
    private  float scaleMax = scaleX > scaleY ? scaleX : scaleY;
    private  float scaleMin = scaleX > scaleY ? scaleY : scaleX;
    private float scale = scaleMin;
    private WYPoint scaleBg = WYPoint.make(desiredWidth / spBg.getWidth(),
            desiredWidth / spBg.getHeight());

    /**
     * Foreground sprite held by layerMoon. Its first texture's height also fixes PosPreround
     * below.
     */
    private Sprite spForeground = Sprite.make(Texture2D.make("t1.png"));
    private WYPoint posMoon = WYPoint.make(desiredWidth / 2, desireHeight
            / 2);
    private float ratioMoon = 1.0f;
    /**
     * Z order for layerMoon. It draws above layerPreround (4), the falling particles (2) and the
     * fireworks (1), and below the touch emitter (10).
     */
    private int indexMoon = 8;
    private WYPoint scaleMoon = WYPoint.make(1.0f, 1.0f);

    private Sprite spPreround = Sprite.make(Texture2D.make("round.png"));
    /**
     * Computed once from the first foreground texture, so changing the foreground later does not
     * move the round2 ring that uses this position.
     */
    private WYPoint PosPreround = WYPoint.make(desiredWidth / 2,
            (spForeground.getHeight() * 0.8f));
    private float ratioPreround = 1.0f;
    private int indexPreround = 4;
    private WYPoint scalePreround = WYPoint.make(desiredWidth
            / spPreround.getWidth(), desireHeight / spPreround.getWidth());
    private Sprite spLight = null;

    private int indexEmitter = 7;
    private int indexClickEmitter = 11;

    Layer layerAnim = null;
    Layer layerBg = null;
    Layer layerMoon = null;
    Layer layerCloud1 = null;
    Layer layerCloud2 = null;
    Layer layerCloud3 = null;
    Layer layerCloud4 = null;
    Layer layerSnowman = null;
    Layer layerPre = null;
    Layer layerPreround = null;
    private boolean bHasSnow = false;
    private boolean bHasMoon = true;
    private boolean bHasTouchEffect = false;

    private ParticleSystem particleFall;
    private ParticleSystem particleFall1;
    private ParticleSystem particleFall2;
    private ParticleSystem particleFall3;
    private ParticleSystem particleFall4;
    private ParticleSystem particleFireworks1;
    private ParticleSystem particleFireworks2;
    private ParticleSystem particleFireworks3;
    private ParticleSystem particleyanhua;

    private String strAnimType = null;
    private Sprite spAnim = null;
    private ParticleSystem emitter = null;
    private ParticleSystem clickEmitter = null;
    WYSize windowSize = Director.getInstance().getWindowSize();

    public static Layer make() {
        return makeBgLayer();
    }
    /**
     * Used by make: construct the layer, run init to build the scene, then autoRelease it.
     */
    public static BgLayer makeBgLayer() {
        BgLayer layer = new BgLayer();
        layer.init();
        layer.autoRelease();
        return layer;
    }

    public BgLayer() {
    };

    // 初始化各层东西
    public boolean init() {
        // Touch must be enabled for wyTouchesBegan and wyTouchesMoved to receive events.
        this.setTouchEnabled(true);
        // Scheduling update1 here starts the firework timer as soon as the layer is initialised.
        schedule(new TargetSelector(this, "update1(float)", new Object[] { 0f }));
        layerBg = Layer.make();
        layerMoon = Layer.make();
        layerCloud1 = Layer.make();
        layerCloud2 = Layer.make();
        layerCloud3 = Layer.make();
        layerCloud4 = Layer.make();
        layerPreround = Layer.make();

        // A single preferences snapshot feeds every setter during initialisation. Later changes
        // arrive through onPreferenceChanged.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WiEngineLiveWallpaperService.getInstance());
            // 设置背景图片
            setBGPic(sp);
            // 设置背景上的动画
            setForeGroundPic(sp);
        // 添加背景层
        addChild(layerBg);


        String[] imgs = { "e6.png" };
        int count = 5;
        for (int i = 0; i < count; i++) {
            // A random index from 0 to 9 is folded into the image array. With one entry it is
            // always 0; adding names to the array spreads the choice among them.
            int imgIndex = (int) (10 * Math.random());
            imgIndex %= imgs.length;
            Sprite spStar = Sprite.make(Texture2D.make(imgs[imgIndex]));

            // Scale falls in [0.2, 0.7) and y in the top 40 percent of the desired height. For
            // example, desireHeight 800 places stars between 480 and 800.
            spStar.scale((float) (0.5 * Math.random()) + 0.2f);
            spStar.setPosition(
                    (float) (desiredWidth * Math.random()),
                    (float) (desireHeight * 0.4 * Math.random() + desireHeight * 0.6));

            // Each star fades from 255 to 30 and back with its own period dt in [1.3, 2.3)
            // seconds, so the stars twinkle out of step.
            float dt = (float) Math.random() + 1.3f;
            RepeatForever rep = RepeatForever.make(Sequence.make(FadeTo.make(
                    dt, 255, 30), FadeTo.make(dt, 30, 255)));
            spStar.runAction(rep);
            layerBg.addChild(spStar, 2);
        }
        // 是否显示点击效果
        setHasTouchEffect(sp);

        // setRound runs after setBGPic and setForeGroundPic because it reads both scaleMax and
        // spForeground.
        setRound(sp);

        setBgColor(sp);
        setFall(sp);

        return true;
    };

    /**
     * Timer state shared by update1, update2 and update3. pastTime accumulates frame time, and
     * durTime is the wait before the next burst, starting at 2 seconds.
     */
    private float durTime = 2;
    private float pastTime = 0;

    /**
     * Once more than durTime has passed, this resets the clock to zero, dropping any overshoot,
     * picks a new wait in [5, 8) seconds and spawns one firework.
     */
    public void update1(float dt) {
        pastTime += dt;
        if (pastTime > durTime) {
            pastTime = 0;
            durTime = (float) (Math.random() * 3) + 5;
            particleFireworks1 = ParticleFirworks.make();
            int random1 = (int) (Math.random() * 100);
            // x and y come from the same random percentage, so bursts line up on a diagonal. For
            // example, r = 50 on a 480-wide window with desireHeight 800 gives (240, 500). y
            // always stays in [H/2, 3H/4).
            particleFireworks1.setPosition(Director.getInstance().getWindowSize().width * random1 / 100, ((desireHeight / 4) * random1) / 100 + desireHeight / 2);
            // Each firework removes itself after its one-second burst, so nothing here keeps or
            // frees it.
            this.addChild(particleFireworks1, 1);
        }

    }

    /**
     * Same timer pattern with a [3, 6) second wait. It spawns two independent bursts whose y
     * ranges over [H/2, H/2 + H/3).
     */
    public void update2(float dt) {
        pastTime += dt;
        if (pastTime > durTime) {
            pastTime = 0;
            durTime = (float) (Math.random() * 3) + 3;
            particleFireworks2 = ParticleFirworks.make();
            int random2 = (int) (Math.random() * 100);
            particleFireworks2.setPosition(Director.getInstance().getWindowSize().width * random2 / 100, ((desireHeight / 3) * random2) / 100 + desireHeight / 2);
            this.addChild(particleFireworks2, 1);

            particleFireworks3 = ParticleFirworks.make();
            int random3 = (int) (Math.random() * 100);
            particleFireworks3.setPosition(Director.getInstance().getWindowSize().width * random3 / 100, ((desireHeight / 3) * random3) / 100 + desireHeight / 2);
            this.addChild(particleFireworks3, 1);
        }
    }

    /**
     * Same timer pattern with a [4, 7) second wait. It spawns one burst placed lower, with y in
     * [H/3, H/3 + H/4).
     */
    public void update3(float dt) {
        pastTime += dt;
        if (pastTime > durTime) {
            pastTime = 0;
            durTime = (float) (Math.random() * 3) + 4;
            particleFireworks3 = ParticleFirworks.make();
            int random3 = (int) (Math.random() * 100);
            particleFireworks3.setPosition(Director.getInstance().getWindowSize().width * random3 / 100, ((desireHeight / 4) * random3) / 100 + desireHeight / 3);
            this.addChild(particleFireworks3, 1);
        }
    }

    private void scaleSprite(Sprite sp) {
        sp.setScaleX(desiredWidth / sp.getWidth());
        sp.setScaleY(desiredWidth / sp.getHeight());
    }

    // 设置背景图片
    public void setBGPic(SharedPreferences sp ) {
        // Values 0 to 5 select bg1 to bg6. Any other value re-adds the sprite that was just
        // removed, rescaled.
        int bgIndex = sp.getInt("bg", 0);
        // 清除原来的
        if (spBg != null)
            layerBg.removeChild(spBg, true);
        if (bgIndex == 0) {
            spBg = Sprite.make(Texture2D.make("bg1.jpg"));
        }
        if (bgIndex == 1) {
            spBg = Sprite.make(Texture2D.make("bg2.jpg"));
        }
        if (bgIndex == 2) {
            spBg = Sprite.make(Texture2D.make("bg3.jpg"));
        }
        if (bgIndex == 3) {
            spBg = Sprite.make(Texture2D.make("bg4.jpg"));
        }
        if (bgIndex == 4) {
            spBg = Sprite.make(Texture2D.make("bg5.jpg"));
        }
        if (bgIndex == 5) {
            spBg = Sprite.make(Texture2D.make("bg6.jpg"));
        }

        // == 动态设置图片的 尺寸
        scaleX = desiredWidth / spBg.getWidth();
        scaleY = desiredWidth / spBg.getHeight();
        // 获得较大的 缩放值
        scaleMax = scaleX > scaleY ? scaleX : scaleY;
        scaleMin = scaleX > scaleY ? scaleY : scaleX;
        scaleBg = WYPoint.make(desiredWidth / spBg.getWidth(),
                desiredWidth / spBg.getHeight());
        // The scale fields were just recomputed for the new image. setForeGroundPic and setRound
        // reuse scaleMax, so they must run after this method.
        spBg.setPosition(posBg);
        spBg.scale(scaleMax);

        layerBg.addChild(spBg);
        // Applying the tint here keeps a newly made background sprite in the configured colour.
        setBgColor(sp);

    };


    public void setForeGroundPic(SharedPreferences sp) {
        // Values 0 to 6 select t1 to t7. Any other value re-adds the previous sprite.
        int fgIndex = sp.getInt("fg", 0);
        if (spForeground != null)
            layerMoon.removeChild(spForeground, true);
        if (fgIndex == 0) {
            spForeground = Sprite.make(Texture2D.make("t1.png"));
        } else if (fgIndex == 1) {
            spForeground = Sprite.make(Texture2D.make("t2.png"));
        } else if (fgIndex == 2) {
            spForeground = Sprite.make(Texture2D.make("t3.png"));
        } else if (fgIndex == 3) {
            spForeground = Sprite.make(Texture2D.make("t4.png"));
        } else if (fgIndex == 4) {
            spForeground = Sprite.make(Texture2D.make("t5.png"));
        } else if (fgIndex == 5) {
            spForeground = Sprite.make(Texture2D.make("t6.png"));
        } else if (fgIndex == 6) {
            spForeground = Sprite.make(Texture2D.make("t7.png"));
        }

        spForeground.setPosition(posMoon);

        // Sized at 80 percent of the background scale, so it follows whichever background was
        // chosen last.
        spForeground.scale(scaleMax * 0.8f);

        layerMoon.addChild(spForeground );

        // The getParent check attaches layerMoon only on the first call. Later calls just swap its
        // sprite.
        if (layerMoon.getParent() == null)
            addChild(layerMoon, indexMoon);
    };


    /**
     * Reapplies every preference-driven setting in the same dependency order as init: background
     * first, for scaleMax, then foreground, touch effect, ring and falling particles. The
     * background tint is refreshed inside setBGPic.
     */
    public void onPreferenceChanged(SharedPreferences sp) {
        // 背景
        setBGPic(sp);
        // 设置背景上的动画
        setForeGroundPic(sp);
        // 点击效果
        setHasTouchEffect(sp);
        // 轨道
        setRound(sp);

        setFall(sp);

    }

    // 颜色
    private void setBgColor(SharedPreferences sp) {
        // Each channel defaults to 0xFF, so without stored values the tint is white.
        int red = sp.getInt("red", 0XFF);
        int green = sp.getInt("green", 0XFF);
        int blue = sp.getInt("blue", 0XFF);
        spBg.setColor(WYColor3B.make(red, green, blue));
    }



    // 下坠物体
    public void setFall(SharedPreferences sp) {
        // 0 means no falling particles. Values 1 to 7 each pick one parameter set of five
        // emitters.
        int fallType = sp.getInt("falltype", 0);
        // The five emitters are created and cleared as a group, so testing particleFall alone
        // decides whether the old set must be removed.
        if (particleFall != null) {
            this.removeChild(particleFall, true);
            this.removeChild(particleFall1, true);
            this.removeChild(particleFall2, true);
            this.removeChild(particleFall3, true);
            this.removeChild(particleFall4, true);
            particleFall = null;
            particleFall1 = null;
            particleFall2 = null;
            particleFall3 = null;
            particleFall4 = null;

        }

        if (fallType != 0) {
            if (fallType == 1) {
                // The arguments are the maximum particle count, base speed, radial acceleration
                // and texture key, in the order ParticleLiuxingup.make takes them.
                particleFall = ParticleLiuxingup.make(7, 32, 64, "e12");
                particleFall1 = ParticleLiuxingup.make(5, 46, 68, "e13");
                particleFall2 = ParticleLiuxingup.make(8, 30, 90, "e14");
                particleFall3 = ParticleLiuxingup.make(6, 24, 88, "e15");
                particleFall4 = ParticleLiuxingup.make(4, 33, 88, "e16");
            } else if (fallType == 2) {
                particleFall = ParticleLiuxingup.make(7, 32, 72, "e17");
                particleFall1 = ParticleLiuxingup.make(9, 46, 88, "e18");
                particleFall2 = ParticleLiuxingup.make(11, 30, 74, "e19");
                particleFall3 = ParticleLiuxingup.make(9, 24, 64, "e15");
                particleFall4 = ParticleLiuxingup.make(6, 33, 108, "e16");
            } else if (fallType == 3) {
                particleFall = ParticleLiuxingup.make(3, 42, 48, "e1");
                particleFall1 = ParticleLiuxingup.make(5, 50, 34, "e1");
                particleFall2 = ParticleLiuxingup.make(7, 65, 30, "e1");
                particleFall3 = ParticleLiuxingup.make(4, 33, 20, "e1");
                particleFall4 = ParticleLiuxingup.make(8, 20, 30, "e1");
            } else if (fallType == 4) {
                particleFall = ParticleLiuxingup.make(3, 31, 30, "e3");
                particleFall1 = ParticleLiuxingup.make(1, 12, 40, "e3");
                particleFall2 = ParticleLiuxingup.make(2, 33, 50, "e3");
                particleFall3 = ParticleLiuxingup.make(6, 16, 30, "e3");
                particleFall4 = ParticleLiuxingup.make(2, 12, 20, "e3");
            } else if (fallType == 5) {
                particleFall = ParticleLiuxingup.make(3, 31, 30, "e4");
                particleFall1 = ParticleLiuxingup.make(1, 22, 40, "e4");
                particleFall2 = ParticleLiuxingup.make(3, 43, 50, "e4");
                particleFall3 = ParticleLiuxingup.make(6, 16, 20, "e4");
                particleFall4 = ParticleLiuxingup.make(2, 12, 30, "e4");
            } else if (fallType == 6) {
                particleFall = ParticleLiuxingup.make(3, 41, 30, "e6");
                particleFall1 = ParticleLiuxingup.make(1, 12, 50, "e6");
                particleFall2 = ParticleLiuxingup.make(4, 33, 40, "e6");
                particleFall3 = ParticleLiuxingup.make(3, 16, 30, "e6");
                particleFall4 = ParticleLiuxingup.make(2, 12, 20, "e6");
            } else if (fallType == 7) {
                particleFall = ParticleLiuxingup.make(3, 41, 48, "e7");
                particleFall1 = ParticleLiuxingup.make(1, 12, 30, "e7");
                particleFall2 = ParticleLiuxingup.make(2, 33, 40, "e7");
                particleFall3 = ParticleLiuxingup.make(6, 16, 60, "e7");
                particleFall4 = ParticleLiuxingup.make(3, 12, 50, "e7");
            }
            // All emitters sit at the origin. The position variance set in ParticleLiuxingup
            // spreads where their particles appear.
            particleFall.setPosition(0, 0);
            particleFall1.setPosition(0, 0);
            particleFall2.setPosition(0, 0);
            particleFall3.setPosition(0, 0);
            particleFall4.setPosition(0, 0);
            // Z order 2 draws them above the fireworks (1) and below the ring layer (4).
            this.addChild(particleFall, 2);
            this.addChild(particleFall1, 2);
            this.addChild(particleFall2, 2);
            this.addChild(particleFall3, 2);
            this.addChild(particleFall4, 2);
        }


    }

    // 动态边框
    public void setRound(SharedPreferences sp ) {
        // 1 shows round.png and 0 shows round2.png. Any other value removes the ring and adds
        // none.
        int roundIndex = sp.getInt("round", 0);
        if (spPreround != null)
            layerPreround.removeChild(spPreround, true);
        if (roundIndex ==1){
        spPreround = Sprite
                .make(Texture2D.make("round.png"));
        spPreround.setPosition(desiredWidth / 2,
                (spForeground.getHeight() * 0.6f));
        spPreround.scale(scaleMax * 3.1f);
        // A RotateBy of 360 degrees over 80 seconds, repeated forever, gives a slow spin of 4.5
        // degrees per second.
        Action rotate = (Action) RepeatForever.make(RotateBy.make(
                80, 360)).autoRelease();
        spPreround.runAction(rotate);
        if (layerPreround.getParent() == null)
            addChild(layerPreround, indexPreround);
        layerPreround.addChild(spPreround);
        }
        if (roundIndex == 0) {
            spPreround = Sprite
                        .make(Texture2D.make("round2.png"));
                spPreround.setPosition(PosPreround);
                spPreround.scale(scaleMax);
                Action rotate = (Action) RepeatForever.make(RotateBy.make(
                        80, 360)).autoRelease();
                spPreround.runAction(rotate);
                if (layerPreround.getParent() == null)
                    addChild(layerPreround, indexPreround);

            layerPreround.addChild(spPreround);
        }

    }

    // 点击效果
    public void setHasTouchEffect(SharedPreferences sp) {
        // The preference defaults to true while bHasTouchEffect starts false, so the first call
        // creates the emitter unless the preference is off. Later calls act only when the value
        // changes.
        boolean hasTouchEffect = sp.getBoolean("touch_effect", true);
        // 如果有差异
        if (hasTouchEffect != bHasTouchEffect) {
            // 赋值
            bHasTouchEffect = hasTouchEffect;
            // 先移除已有的该动画
            if (clickEmitter != null) {
                removeChild(clickEmitter, true);
                clickEmitter = null;
            }

            // 需要时重新创建点击动画
            if (bHasTouchEffect) {
                clickEmitter = ParticleFlower.make();
                // Stopped right away so it emits nothing until wyTouchesBegan restarts it at the
                // touch point.
                clickEmitter.stopSystem();
                // Z order 10 keeps it above every other child this class adds.
                addChild(clickEmitter, 10);
            }
        }

    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        // convertToGL maps the MotionEvent's view coordinates into the engine's GL coordinate
        // space, in which the emitter position is expressed.
        WYPoint loc = Director.getInstance().convertToGL(event.getX(),
                event.getY());
        if (clickEmitter != null) {
            clickEmitter.setPosition(loc);
            // resetSystem restarts the two-second emission at the new point, so each tap produces
            // a fresh burst.
            clickEmitter.resetSystem();
        }
        return false;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        WYPoint loc = Director.getInstance().convertToGL(event.getX(),
                event.getY());
        // While the emitter exists, dragging keeps it under the finger and the move is reported as
        // handled. Otherwise the default handling applies.
        if (clickEmitter != null) {
            clickEmitter.setPosition(loc);
            return true;
        }
        return super.wyTouchesMoved(event);
    }

    // 根据水平位置变换进行滑动效果
    public void onOffsetsChanged(float xOffset, float yOffset,
                                 float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        // xPixelOffset is the launcher's horizontal scroll in pixels, zero or negative. For
        // example, desiredWidth 960 on a 480-wide screen at the middle page gives -240, moving
        // each layer 240 pixels left. Fireworks and falling particles are children of this layer
        // itself, so they do not scroll.
        layerBg.setPosition(xPixelOffset * ratioBg, 0);
        layerMoon.setPosition(xPixelOffset * ratioMoon, 0);
        layerPreround.setPosition(xPixelOffset * ratioPreround, 0);

    }





}
