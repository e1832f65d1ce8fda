// Stand-in for AndEngine's MoveXModifier: sets x from a start to an end value.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class MoveXModifier extends SingleValueEntityModifier {
    public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
        super(pDuration, pFromX, pToX, null, null);
    }

    public MoveXModifier(final float pDuration, final float pFromX, final float pToX, final IEaseFunction pEaseFunction) {
        super(pDuration, pFromX, pToX, null, pEaseFunction);
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pValue) {
        pItem.setX(pValue);
    }
}
