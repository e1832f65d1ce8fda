// Stand-in for AndEngine's IParticleInitializer: a setting applied to each particle at birth (kept, no particles are simulated).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public interface IParticleInitializer<T extends IEntity> {
}
