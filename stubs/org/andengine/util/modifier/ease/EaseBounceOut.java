// Stand-in for AndEngine's EaseBounceOut: ends with bounces.
package org.andengine.util.modifier.ease;

public class EaseBounceOut implements IEaseFunction {
    private static final EaseBounceOut INSTANCE = new EaseBounceOut();

    private EaseBounceOut() {
    }

    public static EaseBounceOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        // Clamped to 1, with a zero or negative duration counted as done; AndEngine just divides
        // the two.
        final float t = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        if (t < 1 / 2.75f) {
            return 7.5625f * t * t;
        } else if (t < 2 / 2.75f) {
            final float u = t - 1.5f / 2.75f;
            return 7.5625f * u * u + 0.75f;
        } else if (t < 2.5f / 2.75f) {
            final float u = t - 2.25f / 2.75f;
            return 7.5625f * u * u + 0.9375f;
        } else {
            final float u = t - 2.625f / 2.75f;
            return 7.5625f * u * u + 0.984375f;
        }
    }
}
