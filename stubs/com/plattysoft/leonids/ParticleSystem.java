// Stand-in for com.plattysoft.leonids.ParticleSystem (Leonids particle effect, not served): the
// effect is decoration, so nothing is drawn.
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Interpolator;

public class ParticleSystem {

	public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
	}

	public void setScaleRange(float minScale, float maxScale) {
	}

	public void setSpeedModuleAndAngleRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
	}

	public void setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
	}

	public void setAcceleration(float acceleration, int angle) {
	}

	public void setFadeOut(long duration, Interpolator interpolator) {
	}

	public void emit(View emitter, int particlesPerSecond, int emittingTime) {
	}

	public void stopEmitting() {
	}

	public void cancel() {
	}
}
