// Stand-in for AndEngine's IParticleEmitter: where a particle system emits from.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
    float getCenterX();

    float getCenterY();
}
