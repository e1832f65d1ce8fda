// Stand-in for AndEngine's BoundCamera: a Camera whose centre can be kept inside bounds.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
    private boolean mBoundsEnabled;
    private float mBoundsXMin;
    private float mBoundsXMax;
    private float mBoundsYMin;
    private float mBoundsYMax;

    public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY, pWidth, pHeight);
    }

    public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
        mBoundsXMin = pBoundsXMin;
        mBoundsYMin = pBoundsYMin;
        mBoundsXMax = pBoundsXMax;
        mBoundsYMax = pBoundsYMax;
        if (mBoundsEnabled) {
            setCenter(getCenterX(), getCenterY());
        }
    }

    public void setBoundsEnabled(final boolean pBoundsEnabled) {
        mBoundsEnabled = pBoundsEnabled;
        if (pBoundsEnabled) {
            setCenter(getCenterX(), getCenterY());
        }
    }

    /** When bounds are enabled the visible area is kept inside them (centred on them if they are smaller). */
    @Override
    public void setCenter(final float pCenterX, final float pCenterY) {
        float centerX = pCenterX;
        float centerY = pCenterY;
        if (mBoundsEnabled) {
            centerX = clamp(centerX, getWidth(), mBoundsXMin, mBoundsXMax);
            centerY = clamp(centerY, getHeight(), mBoundsYMin, mBoundsYMax);
        }
        super.setCenter(centerX, centerY);
    }

    private static float clamp(final float pCenter, final float pSize, final float pMin, final float pMax) {
        if (pMax - pMin < pSize) {
            return (pMin + pMax) * 0.5f;
        }
        return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
    }
}
