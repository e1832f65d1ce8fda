/*
 * Builds a firework burst as a sprite particle system, configuring everything in the constructor.
 * Each particle gets additive blending, a fixed lifetime, a start tint, a random velocity and a
 * random acceleration. Over its life it then fades out, grows and shrinks, and shifts colour.
 */
package com.lantator.zwonderfish;

import android.opengl.GLES20;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.ExpireParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ColorParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sistema de particulas de fuegos artificiales, cada particula expira
 * despues de los segundos indicados
 */

public class Fireworks extends SpriteParticleSystem {
		
	public Fireworks(final float fX, final float fY, final float segundos,
			             final IParticleEmitter pEmitter, final ITextureRegion pTextureRegion,
			             final float r, final float g, final float b,
			             final int iNumParticles, int iCameraWidth, int iCameraHeight,
			             final VertexBufferObjectManager pv)
		{
		// Tasas de generacion minima y maxima de 100 * iNumParticles, con iNumParticles como maximo de particulas
		super(fX, fY, pEmitter, 100 * iNumParticles, 100 * iNumParticles, iNumParticles, pTextureRegion, pv);
		// GL_SRC_ALPHA with GL_ONE adds each particle's colour onto what lies behind it, so
		// overlapping particles brighten instead of hiding each other.
		addParticleInitializer(new BlendFunctionParticleInitializer<SpriteParticleSystem>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
		// Every particle dies after segundos seconds, so the modifiers below only run up to that
		// age.
		addParticleInitializer(new ExpireParticleInitializer<SpriteParticleSystem>(segundos));
		addParticleInitializer(new ColorParticleInitializer<SpriteParticleSystem>(r, g, b));
		// Each particle's x and y speeds are drawn independently from -500 to 500, which scatters
		// the burst in all directions.
		addParticleInitializer(new VelocityParticleInitializer<SpriteParticleSystem>(-500.0f, 500.0f, -500.0f, 500.0f));
		// The acceleration range is -40 to 40 on x but only -40 to 20 on y.
		addParticleInitializer(new AccelerationParticleInitializer<SpriteParticleSystem>(-40.0f, 40.0f, -40.0f, 20.0f));
		// Alpha falls from 1 to 0 over 0 to 6.99 seconds of life. If segundos is shorter, the
		// particle expires while still partly visible.
		addParticleModifier(new AlphaParticleModifier<SpriteParticleSystem>(0, 6.99f, 1f, 0f));
		// Scale rises from 1.0 to 2.5 in the first 2 seconds, and the next modifier brings it down
		// to 0.5 by 6.99 seconds.
		addParticleModifier(new ScaleParticleModifier<SpriteParticleSystem>(0, 2, 1.0f, 2.5f));
		addParticleModifier(new ScaleParticleModifier<SpriteParticleSystem>(2, 6.99f, 2.5f, 0.5f));
		// During the first second red moves from r to 1 while green and blue stay at g and b. From
		// second 1 to 2, all three channels move to 0.5.
		addParticleModifier(new ColorParticleModifier<SpriteParticleSystem>(0, 1, r, 1, g, g, b, b));
		addParticleModifier(new ColorParticleModifier<SpriteParticleSystem>(1, 2, 1, 0.5f, g, 0.5f, b, 0.5f));
		}
}
