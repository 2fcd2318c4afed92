/* Stand-in for the WiEngine engine (com.wiyun.engine): keeps the scene as data and draws nothing. */
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

import java.util.HashMap;
import java.util.Map;

/** Keeps each setting under its name; no particle moves. */
public class ParticleSystem extends Node {
    private final Map<String, float[]> settings = new HashMap<String, float[]>();
    private final int maxParticleCount;
    private Texture2D texture;
    private boolean blendAdditive;
    private boolean active = true;
    private boolean autoRemoveOnFinish;
    private float elapsed;

    protected ParticleSystem(int maxParticleCount) {
        this.maxParticleCount = maxParticleCount;
    }

    private void keep(String name, float... values) {
        settings.put(name, values);
    }

    public void setDuration(float duration) { keep("duration", duration); }
    public void setParticleGravity(float x, float y) { keep("gravity", x, y); }
    public void setDirectionAngleVariance(float angle, float variance) { keep("angle", angle, variance); }
    public void setSpeedVariance(float speed, float variance) { keep("speed", speed, variance); }
    public void setRadialAccelerationVariance(float accel, float variance) { keep("radialAccel", accel, variance); }
    public void setTangentialAccelerationVariance(float accel, float variance) { keep("tangentialAccel", accel, variance); }
    public void setParticlePositionVariance(float x, float y, float varianceX, float varianceY) { keep("position", x, y, varianceX, varianceY); }
    public void setLifeVariance(float life, float variance) { keep("life", life, variance); }
    public void setRotationVariance(float rotation, float variance) { keep("rotation", rotation, variance); }
    public void setStartSpinVariance(float spin, float variance) { keep("startSpin", spin, variance); }
    public void setEndSpinVariance(float spin, float variance) { keep("endSpin", spin, variance); }
    public void setStartSizeVariance(float size, float variance) { keep("startSize", size, variance); }
    public void setEndSizeVariance(float size, float variance) { keep("endSize", size, variance); }
    public void setEmissionRate(float rate) { keep("emissionRate", rate); }

    public void setStartColorVariance(float r, float g, float b, float a, float varR, float varG, float varB, float varA) {
        keep("startColor", r, g, b, a, varR, varG, varB, varA);
    }

    public void setEndColorVariance(float r, float g, float b, float a, float varR, float varG, float varB, float varA) {
        keep("endColor", r, g, b, a, varR, varG, varB, varA);
    }

    public void setTexture(Texture2D texture) {
        this.texture = texture;
    }

    public void setBlendAdditive(boolean additive) {
        blendAdditive = additive;
    }

    public void setAutoRemoveOnFinish(boolean autoRemove) {
        autoRemoveOnFinish = autoRemove;
    }

    /** Director's frame loop: a system that removes itself goes once its emission time and longest life are over. */
    public void update(float delta) {
        // This stub only counts time toward auto-removal and emits, moves or draws no particles,
        // unlike WiEngine, whose particle systems animate their particles every frame.
        elapsed += delta;
        float[] life = settings.get("life");
        if (autoRemoveOnFinish && elapsed > settings.get("duration")[0] + life[0] + life[1])
            getParent().removeChild(this, true);
    }

    public int getMaxParticleCount() {
        return maxParticleCount;
    }

    public float getLife() {
        return settings.get("life")[0];
    }

    public void stopSystem() {
        active = false;
    }

    public void resetSystem() {
        active = true;
    }

    public boolean isActive() {
        return active;
    }

    public Texture2D getTexture() {
        return texture;
    }
}
