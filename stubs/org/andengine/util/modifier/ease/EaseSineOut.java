// Stand-in for AndEngine's EaseSineOut: slow end (sine).
package org.andengine.util.modifier.ease;

public class EaseSineOut implements IEaseFunction {
    private static final EaseSineOut INSTANCE = new EaseSineOut();

    private EaseSineOut() {
    }

    public static EaseSineOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        // Clamped here, unlike AndEngine's unchecked elapsed over duration.
        final float t = pDuration <= 0 ? 1 : Math.min(1, pSecondsElapsed / pDuration);
        return (float) Math.sin(t * Math.PI / 2);
    }
}
