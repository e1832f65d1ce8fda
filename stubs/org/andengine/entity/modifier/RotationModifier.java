// Stand-in for AndEngine's RotationModifier: sets the rotation (degrees) from a start to an end value.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends SingleValueEntityModifier {
    public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
        super(pDuration, pFromRotation, pToRotation, null, null);
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pValue) {
        pItem.setRotation(pValue);
    }
}
