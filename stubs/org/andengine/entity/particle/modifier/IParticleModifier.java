// Stand-in for AndEngine's IParticleModifier: a change applied to each particle over part of its life (kept, no particles are simulated).
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

public interface IParticleModifier<T extends IEntity> {
}
