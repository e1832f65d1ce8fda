// Stand-in for AndEngine's EaseSineInOut: slow start and end (sine).
package org.andengine.util.modifier.ease;

public class EaseSineInOut implements IEaseFunction {
    private static final EaseSineInOut INSTANCE = new EaseSineInOut();

    private EaseSineInOut() {
    }

    public static EaseSineInOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        // Clamped here, unlike AndEngine's unchecked elapsed over duration.
        final float t = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return (float) (0.5 * (1 - Math.cos(t * Math.PI)));
    }
}
