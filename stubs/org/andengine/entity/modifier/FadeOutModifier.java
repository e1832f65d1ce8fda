// Stand-in for AndEngine's FadeOutModifier: alpha from 1 to 0.
package org.andengine.entity.modifier;

public class FadeOutModifier extends AlphaModifier {
    public FadeOutModifier(final float pDuration) {
        super(pDuration, 1, 0);
    }

    public FadeOutModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
        super(pDuration, 1, 0, pEntityModifierListener);
    }
}
