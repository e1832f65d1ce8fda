// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after another, passing leftover time on.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
    private final IEntityModifier[] mSubModifiers;
    private int mCurrentIndex;

    public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
        // This stub accepts an empty list, which finishes on the first update, while AndEngine's
        // SequenceModifier throws IllegalArgumentException for one.
        super(totalDuration(pEntityModifiers), null);
        mSubModifiers = pEntityModifiers.clone();
    }

    private static float totalDuration(final IEntityModifier[] pEntityModifiers) {
        float total = 0;
        for (final IEntityModifier entityModifier : pEntityModifiers) {
            if (entityModifier.getDuration() < 0) {
                return -1;
            }
            total += entityModifier.getDuration();
        }
        return total;
    }

    @Override
    protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
        float secondsUsed = 0;
        while (mCurrentIndex < mSubModifiers.length) {
            final IEntityModifier current = mSubModifiers[mCurrentIndex];
            secondsUsed += current.onUpdate(Math.max(0, pSecondsElapsed - secondsUsed), pItem);
            if (!current.isFinished()) {
                break;
            }
            mCurrentIndex++;
        }
        mSecondsElapsed += secondsUsed;
        if (mCurrentIndex >= mSubModifiers.length) {
            mFinished = true;
        }
        return secondsUsed;
    }

    @Override
    public void reset() {
        super.reset();
        mCurrentIndex = 0;
        for (final IEntityModifier entityModifier : mSubModifiers) {
            entityModifier.reset();
        }
    }
}
