// Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers together; ends when the longest ends.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
    private final IEntityModifier[] mSubModifiers;

    public ParallelEntityModifier(final IEntityModifier... pEntityModifiers) {
        // This stub accepts an empty list, which finishes on the first update, while AndEngine's
        // ParallelModifier throws IllegalArgumentException for one.
        super(longestDuration(pEntityModifiers), null);
        mSubModifiers = pEntityModifiers.clone();
    }

    private static float longestDuration(final IEntityModifier[] pEntityModifiers) {
        float longest = 0;
        for (final IEntityModifier entityModifier : pEntityModifiers) {
            if (entityModifier.getDuration() < 0) {
                return -1;
            }
            longest = Math.max(longest, entityModifier.getDuration());
        }
        return longest;
    }

    @Override
    protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
        float secondsUsed = 0;
        boolean allFinished = true;
        for (final IEntityModifier entityModifier : mSubModifiers) {
            if (!entityModifier.isFinished()) {
                secondsUsed = Math.max(secondsUsed, entityModifier.onUpdate(pSecondsElapsed, pItem));
            }
            allFinished &= entityModifier.isFinished();
        }
        if (!allFinished) {
            secondsUsed = pSecondsElapsed;
        }
        mSecondsElapsed += secondsUsed;
        mFinished = allFinished;
        return secondsUsed;
    }

    @Override
    public void reset() {
        super.reset();
        for (final IEntityModifier entityModifier : mSubModifiers) {
            entityModifier.reset();
        }
    }
}
