// Stand-in for AndEngine's SpriteParticleSystem: no particles are simulated; keeps its emitter, rates, cap, region, initializers, modifiers and spawn flag.
package org.andengine.entity.particle;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteParticleSystem extends Entity {
    private final IParticleEmitter mParticleEmitter;
    private final float mRateMinimum;
    private final float mRateMaximum;
    private final int mParticlesMaximum;
    private final ITextureRegion mTextureRegion;
    /**
     * This stub only stores and lists initializers and modifiers and never applies them, while
     * AndEngine runs each new particle through the initializers and every live particle through
     * the modifiers on each update.
     */
    private final List<IParticleInitializer<SpriteParticleSystem>> mParticleInitializers = new CopyOnWriteArrayList<>();
    private final List<IParticleModifier<SpriteParticleSystem>> mParticleModifiers = new CopyOnWriteArrayList<>();
    private volatile boolean mParticlesSpawnEnabled = true;

    public SpriteParticleSystem(final float pX, final float pY, final IParticleEmitter pParticleEmitter, final float pRateMinimum,
            final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        // This stub ignores the vertex buffer object manager, since it makes no particle sprites.
        super(pX, pY);
        mParticleEmitter = pParticleEmitter;
        mRateMinimum = pRateMinimum;
        mRateMaximum = pRateMaximum;
        mParticlesMaximum = pParticlesMaximum;
        mTextureRegion = pTextureRegion;
    }

    public IParticleEmitter getParticleEmitter() {
        return mParticleEmitter;
    }

    public float getRateMinimum() {
        return mRateMinimum;
    }

    public float getRateMaximum() {
        return mRateMaximum;
    }

    public int getParticlesMaximum() {
        return mParticlesMaximum;
    }

    public ITextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    public void addParticleInitializer(final IParticleInitializer<SpriteParticleSystem> pParticleInitializer) {
        mParticleInitializers.add(pParticleInitializer);
    }

    public void addParticleModifier(final IParticleModifier<SpriteParticleSystem> pParticleModifier) {
        mParticleModifiers.add(pParticleModifier);
    }

    public List<IParticleInitializer<SpriteParticleSystem>> getParticleInitializers() {
        return Collections.unmodifiableList(mParticleInitializers);
    }

    public List<IParticleModifier<SpriteParticleSystem>> getParticleModifiers() {
        return Collections.unmodifiableList(mParticleModifiers);
    }

    public boolean isParticlesSpawnEnabled() {
        return mParticlesSpawnEnabled;
    }

    /** False stops new particles only; the system stays attached. */
    public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
        mParticlesSpawnEnabled = pParticlesSpawnEnabled;
    }
}
