// Stand-in for AndEngine's AutoParallaxBackground: a ParallaxBackground whose value grows by a rate each second.
package org.andengine.entity.scene.background;

public class AutoParallaxBackground extends ParallaxBackground {
    private float mParallaxChangePerSecond;

    public AutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
        super(pRed, pGreen, pBlue);
        mParallaxChangePerSecond = pParallaxChangePerSecond;
    }

    public float getParallaxChangePerSecond() {
        return mParallaxChangePerSecond;
    }

    public void setParallaxChangePerSecond(final float pParallaxChangePerSecond) {
        mParallaxChangePerSecond = pParallaxChangePerSecond;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        mParallaxValue += mParallaxChangePerSecond * pSecondsElapsed;
    }
}
