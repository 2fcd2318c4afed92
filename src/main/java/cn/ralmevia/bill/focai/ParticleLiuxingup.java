/*
 * Defines a continuous drifting-particle emitter whose particle count, speed, radial acceleration
 * and texture key come from the caller. A duration of -1 keeps it emitting until it is removed,
 * and sizes and spawn spread scale with the window height.
 */
package cn.ralmevia.bill.focai;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * Meteor Shower 流星
 * 
 */
public class ParticleLiuxingup extends QuadParticleSystem {

	public static ParticleSystem make(int num, float fallSpeed,
			float rotateSpeed, String strType) {
		return new ParticleLiuxingup(num, fallSpeed, rotateSpeed, strType);
	}

	protected ParticleLiuxingup(int num, float fallSpeed, float rotateSpeed,
			String strType) {
		super(num);
		this.setDuration(-1);

		this.setParticleGravity(20, 20);

		// Particles leave at about 155 degrees, within 5 either way, with fallSpeed as their base
		// speed.
		this.setDirectionAngleVariance(155, 5);

		this.setSpeedVariance(fallSpeed, -23);
		this.setRadialAccelerationVariance(rotateSpeed, 1);
		this.setTangentialAccelerationVariance(0, 1);

		this.setParticlePositionVariance(0, Director.getInstance().getWindowSize().height/4, 30, Director.getInstance().getWindowSize().height/4);

		this.setLifeVariance(7, 2);

        this.setStartSizeVariance(24*Director.getInstance().getWindowSize().height/800, 10);
        this.setEndSizeVariance(12*Director.getInstance().getWindowSize().height/800, 10);

		this.setRotationVariance(0, 180);

		this.setEndSpinVariance(0, 220);

		// The rate divides the pool size by the seven-second life set above, so setLifeVariance
		// must come first. For example, num 7 gives one particle per second, keeping roughly the
		// whole pool alive at once.
		this.setEmissionRate(getMaxParticleCount() / getLife());
		this.setStartColorVariance(0.9f, 0.9f, 0.9f, 1, 0, 0, 0.1f, 0);
		 this.setEndColorVariance(1, 1, 1,0, 0, 0, 0, 0);

		if(strType.equalsIgnoreCase("item1"))this.setTexture(Texture2D.make("item1.png"));
		else if(strType.equalsIgnoreCase("item2"))this.setTexture(Texture2D.make("item2.png"));
		else if(strType.equalsIgnoreCase("item3"))this.setTexture(Texture2D.make("item3.png"));
		else if(strType.equalsIgnoreCase("item4"))this.setTexture(Texture2D.make("item4.png"));
		this.setStartColorVariance(0.5f, 0.6f, 0.5f, 1, .7f, .5f, 1, .5f);
		this.setEndColorVariance(1, 0, 1, 1, 0, 1, 0, 1);
		this.setBlendAdditive(true);
	}
}
