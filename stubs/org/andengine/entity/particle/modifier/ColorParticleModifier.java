// Stand-in for AndEngine's ColorParticleModifier: colour from/to over a span of each particle's life (kept, no particles are simulated).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public class ColorParticleModifier<T extends IEntity> implements IParticleModifier<T> {
    private final float mFromTime;
    private final float mToTime;
    private final float[] mFromColor;
    private final float[] mToColor;

    public ColorParticleModifier(final float pFromTime, final float pToTime, final float pFromRed, final float pToRed, final float pFromGreen,
            final float pToGreen, final float pFromBlue, final float pToBlue) {
        mFromTime = pFromTime;
        mToTime = pToTime;
        mFromColor = new float[] {pFromRed, pFromGreen, pFromBlue};
        mToColor = new float[] {pToRed, pToGreen, pToBlue};
    }
}
