// Stand-in for AndEngine's DelayModifier: changes nothing, just takes its duration.
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
    public DelayModifier(final float pDuration) {
        super(pDuration, null);
    }
}
