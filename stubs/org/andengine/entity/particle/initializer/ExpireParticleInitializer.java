// Stand-in for AndEngine's ExpireParticleInitializer: how long each particle lives (kept, no particles are simulated).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
    private final float mLifeTime;

    public ExpireParticleInitializer(final float pLifeTime) {
        mLifeTime = pLifeTime;
    }
}
