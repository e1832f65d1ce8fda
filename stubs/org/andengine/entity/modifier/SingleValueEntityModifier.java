// Stand-in for AndEngine's SingleValueSpanEntityModifier: moves one value from a start to an end over the duration, timed by an ease.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class SingleValueEntityModifier extends EntityModifier {
    protected final float mFromValue;
    protected final float mToValue;
    private final IEaseFunction mEaseFunction;

    protected SingleValueEntityModifier(final float pDuration, final float pFromValue, final float pToValue,
            final IEntityModifierListener pEntityModifierListener, final IEaseFunction pEaseFunction) {
        super(pDuration, pEntityModifierListener);
        mFromValue = pFromValue;
        mToValue = pToValue;
        mEaseFunction = pEaseFunction;
    }

    @Override
    protected void onSetProgress(final IEntity pItem, final float pPercentage) {
        final float eased = mEaseFunction == null || mDuration <= 0 ? pPercentage
                : mEaseFunction.getPercentage(pPercentage * mDuration, mDuration);
        onSetValue(pItem, mFromValue + (mToValue - mFromValue) * eased);
    }

    protected abstract void onSetValue(IEntity pItem, float pValue);
}
