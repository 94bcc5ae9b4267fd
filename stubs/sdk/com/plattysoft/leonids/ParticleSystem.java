// Stand-in for Leonids (com.plattysoft.leonids, not served here): the members this app calls.
// Emits copies of a drawable from a point of the parent view; each flies at a random speed and angle,
// spins and scales, and is removed when its time to live is over.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final ViewGroup parentView;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> activeParticles = new ArrayList<>();

    private float minScale = 1f, maxScale = 1f;
    private float speedMin, speedMax;
    private int minAngle, maxAngle;
    private float rotationSpeedMin, rotationSpeedMax;
    private boolean cancelled;

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable, long timeToLive) {
        this.parentView = parentView;
        this.maxParticles = maxParticles;
        this.drawable = drawable;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** speeds in pixels per millisecond, angles in degrees (0 = right, 90 = down) */
    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    /** degrees per second */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.rotationSpeedMin = minRotationSpeed;
        this.rotationSpeedMax = maxRotationSpeed;
        return this;
    }

    /** emits particlesPerSecond from (emitterX, emitterY) of the parent during emittingTime ms */
    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
        cancelled = false;
        if (particlesPerSecond <= 0) return;
        long interval = Math.max(1, 1000 / particlesPerSecond);
        long count = emittingTime / interval;
        for (int i = 0; i <= count; i++) {
            handler.postDelayed(() -> emitOne(emitterX, emitterY), i * interval);
        }
    }

    private float range(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void emitOne(int x, int y) {
        if (cancelled || activeParticles.size() >= maxParticles) return;
        ImageView particle = new ImageView(parentView.getContext());
        particle.setImageDrawable(drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable);
        particle.setX(x);
        particle.setY(y);
        float scale = range(minScale, maxScale);
        particle.setScaleX(scale);
        particle.setScaleY(scale);
        parentView.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activeParticles.add(particle);

        double angle = Math.toRadians(range(minAngle, maxAngle));
        float speed = range(speedMin, speedMax);
        float dx = (float) (Math.cos(angle) * speed * timeToLive);
        float dy = (float) (Math.sin(angle) * speed * timeToLive);
        float rotation = range(rotationSpeedMin, rotationSpeedMax) * timeToLive / 1000f;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(particle, "x", x, x + dx),
                ObjectAnimator.ofFloat(particle, "y", y, y + dy),
                ObjectAnimator.ofFloat(particle, "rotation", 0f, rotation));
        set.setDuration(timeToLive);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeParticle(particle);
            }
        });
        set.start();
    }

    private void removeParticle(ImageView particle) {
        if (activeParticles.remove(particle)) {
            parentView.removeView(particle);
        }
    }

    /** stops emitting and removes the particles on screen */
    public void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
        for (ImageView particle : new ArrayList<>(activeParticles)) {
            particle.animate().cancel();
            parentView.removeView(particle);
        }
        activeParticles.clear();
    }
}
