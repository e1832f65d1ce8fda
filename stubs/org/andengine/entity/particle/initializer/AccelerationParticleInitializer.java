// Stand-in for AndEngine's AccelerationParticleInitializer: a random acceleration in a range for each particle (kept, no particles are simulated).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class AccelerationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float mMinAccelerationX;
    private final float mMaxAccelerationX;
    private final float mMinAccelerationY;
    private final float mMaxAccelerationY;

    public AccelerationParticleInitializer(final float pMinAccelerationX, final float pMaxAccelerationX, final float pMinAccelerationY, final float pMaxAccelerationY) {
        mMinAccelerationX = pMinAccelerationX;
        mMaxAccelerationX = pMaxAccelerationX;
        mMinAccelerationY = pMinAccelerationY;
        mMaxAccelerationY = pMaxAccelerationY;
    }
}
