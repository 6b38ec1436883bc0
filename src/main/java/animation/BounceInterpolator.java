/*
 * Maps animation progress to 1 minus an exponentially decaying cosine. Time 0 gives 1 - 1·1 = 0.
 * With amplitude 0.2, frequency 20 and time 1 it gives 1 - exp(-5)·cos(20) ≈ 1 - 0.0067·0.408 ≈
 * 0.997.
 */
package animation;

import android.view.animation.Interpolator;

/**
 * A damped bounce: it overshoots and swings around 1 with the given frequency, each swing
 * shrinking with the given amplitude, and settles at 1.
 */
public final class BounceInterpolator implements Interpolator {
    public final double amplitude;
    public final double frequency;

    public BounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public final float getInterpolation(float time) {
        // Time is divided by amplitude, so a larger amplitude makes the swings die out more
        // slowly.
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
