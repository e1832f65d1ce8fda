// Stand-in for AndEngine's LoopEntityModifier: restarts its modifier from the beginning, forever or a number of times.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
    public static final int LOOP_CONTINUOUS = -1;

    private final IEntityModifier mSubModifier;
    private final int mLoopCount;
    private int mLoop;

    public LoopEntityModifier(final IEntityModifier pEntityModifier) {
        this(pEntityModifier, LOOP_CONTINUOUS);
    }

    public LoopEntityModifier(final IEntityModifier pEntityModifier, final int pLoopCount) {
        // A continuous loop reports a duration of -1 in this stub, while AndEngine's LoopModifier
        // reports Float.POSITIVE_INFINITY for it.
        super(pLoopCount < 0 || pEntityModifier.getDuration() < 0 ? -1 : pEntityModifier.getDuration() * pLoopCount, null);
        mSubModifier = pEntityModifier;
        mLoopCount = pLoopCount;
    }

    /** A pass that takes no time ends this update, so a zero-length loop runs one pass per update. */
    @Override
    protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
        float secondsUsed = 0;
        while (!mFinished) {
            if (mLoopCount >= 0 && mLoop >= mLoopCount) {
                mFinished = true;
                break;
            }
            final float passSeconds = mSubModifier.onUpdate(Math.max(0, pSecondsElapsed - secondsUsed), pItem);
            secondsUsed += passSeconds;
            if (!mSubModifier.isFinished()) {
                break;
            }
            mLoop++;
            if (mLoopCount >= 0 && mLoop >= mLoopCount) {
                mFinished = true;
                break;
            }
            mSubModifier.reset();
            if (passSeconds <= 0 || secondsUsed >= pSecondsElapsed) {
                break;
            }
        }
        mSecondsElapsed += secondsUsed;
        return mFinished ? secondsUsed : pSecondsElapsed;
    }

    @Override
    public void reset() {
        super.reset();
        mLoop = 0;
        mSubModifier.reset();
    }
}
