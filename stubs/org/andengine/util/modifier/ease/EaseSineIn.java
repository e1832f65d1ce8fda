// Stand-in for AndEngine's EaseSineIn: slow start (sine).
package org.andengine.util.modifier.ease;

public class EaseSineIn implements IEaseFunction {
    private static final EaseSineIn INSTANCE = new EaseSineIn();

    private EaseSineIn() {
    }

    public static EaseSineIn getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        // Clamped here, unlike AndEngine's unchecked elapsed over duration.
        final float t = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return 1 - (float) Math.cos(t * Math.PI / 2);
    }
}
