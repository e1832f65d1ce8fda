// Stand-in for AndEngine's EaseExponentialOut: fast start, long exponential tail.
package org.andengine.util.modifier.ease;

public class EaseExponentialOut implements IEaseFunction {
    private static final EaseExponentialOut INSTANCE = new EaseExponentialOut();

    private EaseExponentialOut() {
    }

    public static EaseExponentialOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        // Clamped here; AndEngine divides elapsed by duration unchecked.
        final float t = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return t >= 1 ? 1 : 1 - (float) Math.pow(2, -10 * t);
    }
}
