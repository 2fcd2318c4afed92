/*
 * Defines the touch effect: a two-second emitter spreading in every direction under a slight
 * upward gravity, with particles shrinking from 74 to 59.2 units at an 800-pixel window height. It
 * is not set to auto-remove, so the caller can stop and restart the same instance.
 */
package cn.ralmevia.bill.focai;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * 点击效果
 * 
 */
public class ParticleFlower extends QuadParticleSystem {

	public static ParticleSystem make() {
		return new ParticleFlower();
	}

	protected ParticleFlower() {
		this(30);
	}

	protected ParticleFlower(int p) {
		super(p);
		this.setDuration(2);
		this.setParticleGravity(0, 5);

		this.setDirectionAngleVariance(0, 180);

		this.setSpeedVariance(90, 62);

		this.setRadialAccelerationVariance(0, 0);
		this.setTangentialAccelerationVariance(0, 0);

		this.setLifeVariance(6, 1);

		this.setRotationVariance(0, 0);

		 this.setStartSpinVariance(1, 360);

		this.setStartSizeVariance(74*Director.getInstance().getWindowSize().height/800, 3);
	this.setEndSizeVariance(59.2f*Director.getInstance().getWindowSize().height/800, 3);

		// 30 particles at 50 per second fill the pool in 0.6 seconds.
		this.setEmissionRate(50);

		this.setTexture(Texture2D.make("e14.png"));
		this.setBlendAdditive(true);
	}

}
