/*
 * Sprite that plays a sound once, the first time the player overlaps it. The constructor places
 * and scales it from the entity, gets the system vibrator only for the graphics desprendimiento
 * and hielo, and loads entity.type/entity.graphic as .mp3, falling back to .ogg. On the first
 * overlap with level_info.player, if a sound loaded, it vibrates when it can, plays the sound when
 * utilidades.options_sonido is on, hides entity.sonido and stops its own updates.
 */
package com.lantator.zwonderfish.object;

import android.content.Context;
import android.os.Vibrator;

import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.LevelInfo;
import com.lantator.zwonderfish.manager.ResourcesManager;
import com.lantator.zwonderfish.utilidades;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Clase común para manejar sonidos
 * Implementa el collides
 */
public abstract class Sonidos extends Sprite
{
	/**
	 * A sprite that plays its sound once when the player first touches it.
	 */
	private static final String TAG = "Z-Wonder Fish: Sonidos";
	/**
	 * Set on the first trigger, so the sound plays at most once per instance.
	 */
	boolean playing = false;

	Sound sonido = null;
	Vibrator vibrador = null;

	GameInfo game_info;
    LevelInfo level_info;
    float posx;
	LevelInfo.ZEntity entity;

	public Sonidos(GameInfo game_info, LevelInfo level_info, GameInfo.Texture texture, LevelInfo.ZEntity entity, VertexBufferObjectManager vbom, BoundCamera camera)
	{
		super(level_info.width * entity.x, level_info.height * entity.y, texture.region, vbom);

		this.game_info = game_info;
		this.level_info = level_info;

		this.posx = getX();

		this.entity = entity;
		setZIndex((int) entity.z);

        setScaleX(entity.scalex);
        setScaleY(entity.scaley);

        if (entity.graphic.equals("desprendimiento") || entity.graphic.equals("hielo"))
        {
        	vibrador = (Vibrator) ResourcesManager.getInstance().activity.getSystemService(Context.VIBRATOR_SERVICE);
        }

        try
        {
            // If both loads fail, both errors are ignored and sonido stays null, so the sprite
            // never triggers.
            sonido = SoundFactory.createSoundFromAsset(ResourcesManager.getInstance().activity.getSoundManager(), ResourcesManager.getInstance().activity, entity.type + "/" + entity.graphic + ".mp3");
        }
        catch (Exception exception)
        {
            try
            {
                sonido = SoundFactory.createSoundFromAsset(ResourcesManager.getInstance().activity.getSoundManager(), ResourcesManager.getInstance().activity, entity.type + "/"+ entity.graphic + ".ogg");
            }
            catch (Exception exception2)
            {
            }
        }

        // The loop count is applied only when a sound loaded and entity.loops is positive.
        if (sonido != null && entity.loops > 0)
        {
            sonido.setLoopCount(entity.loops);
        }
	}

	/**
	 * Releases the loaded sound. If sonido is null, the call throws inside the try and only a
	 * stack trace is printed.
	 */
	public void LiberaSonido()
	{
		try
		{
			sonido.release();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
    protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);


		if(this.level_info.player.collidesWith(this))
		{
	        if (!playing && sonido != null)
			{
	        	playing = true;

	        	if (vibrador != null)
	        	{
	    	        // The pattern begins with a 100 ms wait and then gives three 100 ms pulses
	    	        // separated by pauses. A repeat index of -1 plays it once.
	    	        long[] pattern = { 100, 100, 100, 100, 100, 100, 100 };
	        		vibrador.vibrate(pattern, -1);
	        	}

	        	// With sound turned off, the trigger is still used up: playing is already true,
	        	// the sprite gets hidden and its updates stop.
	        	if (utilidades.options_sonido)
	        	{
 	 	        	sonido.play();
	        	}

	        	entity.sonido.setVisible(false);
	        	setIgnoreUpdate(true);
			}
		}
    }

}
