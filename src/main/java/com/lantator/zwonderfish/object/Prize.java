/*
 * Base sprite for a collectable. The constructor places and styles it from the entity, picks its
 * kind from the texture name before the first dot, and adds one to the matching level total. It
 * loops the frames at 24 fps and, when speedy is nonzero, bobs the sprite vertically forever. Each
 * update, while entity.recogido is false, it checks for a collision with level_info.player. On
 * contact it raises the matching pickup counter, plays a sound and fades entity.prize out over 0.1
 * s, then hides it and stops updating.
 */
package com.lantator.zwonderfish.object;

import com.belsavo.andengine.extension.collisions.entity.sprite.PixelPerfectAnimatedSprite;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.LevelInfo;
import com.lantator.zwonderfish.utilidades;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseBounceOut;

/**
 * Clase común para cualquier premio a recoger
 */
public abstract class Prize extends PixelPerfectAnimatedSprite
{
	/**
	 * Base for any collectable prize. It counts level totals at construction and
	 * counts pickups on contact.
	 */
	private static final String TAG = "Z-Wonder Fish: Prize";

    private LevelInfo level_info;
    private int level_width;
    private int level_height;

	/**
	 * speedy is the vertical speed in px/s and dy is the bob distance. A zero dy with a nonzero
	 * speedy gets a random distance in the constructor.
	 */
	public float speedx = 0f;
	public float speedy = 0f;
	public float dx = 0f;
	public float dy = 0f;

	private int index;

	/**
	 * The kind is chosen from the texture name. PREMIO_OTRO adds to no total and no counter.
	 */
	private int type = PREMIO_OTRO;
	private static final int PREMIO_OTRO = 0;
	private static final int PREMIO_DOBLON = 1;
	private static final int PREMIO_ESTRELLA = 2;
	private static final int PREMIO_VIDA_EXTRA = 3;
	private static final int PREMIO_COFRE = 4;

	private LevelInfo.ZEntity entity;

	// Configuración de animación de gráficos
    private int fps = 24;
    private long []cadencia;
    private long ms;

	public Prize(GameInfo game_info, LevelInfo level_info, GameInfo.Texture texture, LevelInfo.ZEntity entity, VertexBufferObjectManager vbo, BoundCamera camera)
	{
		super(level_info.width * entity.x, level_info.height * entity.y, texture.region, vbo);

		this.level_info = level_info;
		this.entity = entity;
		level_width = level_info.width;
		level_height = level_info.height;

		this.index = entity.index;
		this.speedx = entity.speedx;
		this.speedy = entity.speedy;
		this.dx = entity.dx;
		this.dy = entity.dy;

		// Cleared at construction. onManagedUpdate collects the prize only while this is false,
		// and sets it on pickup.
		entity.recogido = false;

		if (entity.mirrorx == 1)
		{
			setFlippedHorizontal(true);
		}
		if (entity.mirrory == 1)
		{
			setFlippedVertical(true);
		}
		setScaleX(entity.scalex);
		setScaleY(entity.scaley);
		setRotation(entity.rotate);
		setCullingEnabled(true);

		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Only the part before the first dot is compared, so doblon.png maps to PREMIO_DOBLON. An
		// unmatched name stays PREMIO_OTRO.
		String [] tipo =  texture.graphic.split("\\.");

		this.type = PREMIO_OTRO;
		if (tipo [0].equals("doblon"))
		{
			this.type = PREMIO_DOBLON;
		}
		else if (tipo [0].equals("estrella"))
		{
			this.type = PREMIO_ESTRELLA;
		}
		else if (tipo [0].equals("vida_extra"))
		{
			this.type = PREMIO_VIDA_EXTRA;
		}
		else if (tipo [0].equals("cofre"))
		{
			this.type = PREMIO_COFRE;
		}

		setZIndex((int) entity.z);

		// Almacena el total de premios existentes
		switch (this.type)
		{
		case PREMIO_DOBLON:
			level_info.total_doblones++;
			break;
		case PREMIO_ESTRELLA:
			level_info.total_estrellas++;
			break;
		case PREMIO_VIDA_EXTRA:
			level_info.total_vidas++;
			break;
		case PREMIO_COFRE:
			level_info.total_cofres++;
			break;
		default:
			break;
		}

		// Single-frame textures are not animated. Otherwise each frame lasts 1000 / 24 = 41 ms
		// after integer division.
		if (texture.frames > 1)
		{
			cadencia = new long[texture.frames];
		    ms = 1000 / fps;
	    	for (int i = 0; i < cadencia.length; i++)
	    	{
	    		cadencia[i] = ms;
	    	}
	    	animate(cadencia, 0, texture.frames - 1, true);
		}

		if (dy == 0f && speedy != 0f)
		{
			// The random distance is at least 50% and below 100% of the gap down to 95% of the
			// level height. For example, y 200 on a 1000 px level gives 750, so dy falls between
			// 375 and 750. A zero result becomes 1.
			float maxdistancia =  level_info.height * .95f - getY();
		    Random r = new Random();
		    dy = (r.nextFloat() * 0.5f) + 0.5f;
		    dy = dy * maxdistancia;
		    if (dy == 0)
		    {
		    	dy = 1;
		    }
		}

		if (speedy != 0f)
		{
		    // Each half of the bob takes |dy| / speedy seconds and bounces on arrival, and the
		    // pair loops forever. For example, dy 375 at speedy 150 gives 2.5 s each way.
		    float ini = getY();
		    float fin = ini + dy;
		    float seconds = Math.abs((ini - fin) / speedy);

		    SequenceEntityModifier modifier = new SequenceEntityModifier(
		    		new MoveYModifier(seconds, ini, fin, EaseBounceOut.getInstance()),
		    		new MoveYModifier(seconds, fin, ini, EaseBounceOut.getInstance())
		    		);
		    registerEntityModifier(new LoopEntityModifier(modifier));
		}

	}

	@Override
    protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		if (!entity.recogido)
		{
			// This check runs on every update until the prize is collected.
			if(this.level_info.player.collidesWith(this))
			{
				switch (this.type)
				{
				case PREMIO_DOBLON:
					this.level_info.ndoblones++;
					utilidades.SonidoDoblon();
					break;
				case PREMIO_ESTRELLA:
					this.level_info.nestrellas++;
					utilidades.SonidoEstrella();
					break;
				case PREMIO_VIDA_EXTRA:
					this.level_info.nvidas++;
					// An extra life also raises the global utilidades.level_lives right away, in
					// addition to the level count.
					utilidades.level_lives++;
					utilidades.SonidoVidaExtra();
					break;
				case PREMIO_COFRE:
					this.level_info.ncofres++;
					utilidades.SonidoDoblon();
					break;
				default:
					break;
				}

				FadeOutModifier modifier = new FadeOutModifier(0.1f) {
					@Override
					protected void onModifierStarted(IEntity pItem)
					{
						super.onModifierStarted(pItem);
					}

					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						super.onModifierFinished(pItem);

						detachChild(pItem);

						// Hides the sprite stored in entity.prize and stops this sprite's updates,
						// so no further collision checks run.
						entity.prize.setVisible(false);
						setIgnoreUpdate(true);
					}

				};

				entity.prize.registerEntityModifier(modifier);

				// This is set immediately rather than when the fade ends, so the prize cannot
				// score again during the 0.1 s fade.
				entity.recogido = true;

			}
		}
    }

}
