/*
 * Defines a short firework burst: a particle system that emits for one second in every direction
 * and then removes itself from its parent. Speed and size scale with the window height relative to
 * 800 pixels, and additive blending brightens overlapping particles.
 */
package cn.ralmevia.bill.focai;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * 烟火
 * 
 */
public class ParticleFirworks extends QuadParticleSystem {

	public static ParticleSystem make() {
		return new ParticleFirworks();
	}

	protected ParticleFirworks() {
		this(120);
	}

	protected ParticleFirworks(int p) {
		super(p);
		this.setDuration(1);
		this.setAutoRemoveOnFinish(true);
		this.setParticleGravity(0, -1);

		this.setDirectionAngleVariance(0, 180);

		this.setSpeedVariance(50*Director.getInstance().getWindowSize().height/800, 5);

		this.setRadialAccelerationVariance(0, 0);
		this.setTangentialAccelerationVariance(0, 0);

		this.setLifeVariance(3, 1);

		this.setRotationVariance(360, 0);

		 this.setStartSpinVariance(360, 0);

		this.setStartSizeVariance(32*Director.getInstance().getWindowSize().height/800, 3);
	
		// A pool of 120 particles emitted at 340 per second fills in about 0.35 seconds.
		this.setEmissionRate(340);

		this.setStartColorVariance(0.8f, 0.7f, 0.9f, 0.5f, .7f, .3f, .5f, .5f);
		this.setEndColorVariance(0, 0, 0, 0, 0, 1f, 1f, 0f);

		this.setTexture(Texture2D.make("e7.png"));
		this.setBlendAdditive(true);
	}

}
