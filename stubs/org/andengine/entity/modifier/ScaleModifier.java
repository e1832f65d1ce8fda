// Stand-in for AndEngine's ScaleModifier: sets a uniform scale from a start to an end value.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ScaleModifier extends SingleValueEntityModifier {
    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
        super(pDuration, pFromScale, pToScale, null, null);
    }

    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEaseFunction pEaseFunction) {
        super(pDuration, pFromScale, pToScale, null, pEaseFunction);
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pValue) {
        pItem.setScale(pValue);
    }
}
