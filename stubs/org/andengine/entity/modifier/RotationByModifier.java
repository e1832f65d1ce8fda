// Stand-in for AndEngine's RotationByModifier: turns by a number of degrees, relative to the rotation at its start.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationByModifier extends EntityModifier {
    private final float mRotation;
    private float mStartRotation;

    public RotationByModifier(final float pDuration, final float pRotation) {
        super(pDuration, null);
        mRotation = pRotation;
    }

    @Override
    protected void onManagedInitialize(final IEntity pItem) {
        mStartRotation = pItem.getRotation();
    }

    @Override
    protected void onSetProgress(final IEntity pItem, final float pPercentage) {
        pItem.setRotation(mStartRotation + mRotation * pPercentage);
    }
}
