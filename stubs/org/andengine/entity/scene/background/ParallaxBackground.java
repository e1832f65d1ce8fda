// Stand-in for AndEngine's ParallaxBackground: a colour and layers that scroll by their factor times the parallax value (kept, not drawn).
package org.andengine.entity.scene.background;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.IEntity;

public class ParallaxBackground implements IBackground {
    private final float mRed;
    private final float mGreen;
    private final float mBlue;
    private final List<ParallaxEntity> mParallaxEntities = new CopyOnWriteArrayList<>();
    /**
     * This stub has no setter for this value, unlike AndEngine's ParallaxBackground, which has
     * setParallaxValue. So here it changes only through a subclass such as AutoParallaxBackground.
     */
    protected float mParallaxValue;

    public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }

    public float getParallaxValue() {
        return mParallaxValue;
    }

    public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
        mParallaxEntities.add(pParallaxEntity);
    }

    public List<ParallaxEntity> getParallaxEntities() {
        return Collections.unmodifiableList(mParallaxEntities);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
    }

    /** A layer: an entity whose scroll is its factor times the background's parallax value. */
    public static class ParallaxEntity {
        private final float mParallaxFactor;
        private final IEntity mEntity;

        public ParallaxEntity(final float pParallaxFactor, final IEntity pEntity) {
            mParallaxFactor = pParallaxFactor;
            mEntity = pEntity;
        }

        public float getParallaxFactor() {
            return mParallaxFactor;
        }

        public IEntity getEntity() {
            return mEntity;
        }
    }
}
