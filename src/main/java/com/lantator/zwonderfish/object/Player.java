/*
 * Base sprite for a player that scrolls across the level on its own. The constructor places it by
 * scaling entity.x and entity.y by the level size, picks alive and dead frame ranges from the
 * selected character, builds uniform frame timings, starts the alive loop and then calls Run. Run
 * chooses a horizontal route from the current level number and chains MoveXModifier steps, some of
 * which change the shared parallax speed as they start. The hit methods switch to a dead loop and
 * use the shared utilidades.tocando_ant flag so that only one one-second recovery timer is pending
 * at a time. up and down only set the target fields y_to and rotate_to and play a sound; nothing
 * in this class moves the sprite toward them.
 */
package com.lantator.zwonderfish.object;

import com.belsavo.andengine.extension.collisions.entity.sprite.PixelPerfectAnimatedSprite;
import com.belsavo.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.LevelInfo;
import com.lantator.zwonderfish.utilidades;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;

/**
 * Clase común para manejar cualquier jugador
 * Implementa las acciones
 */
public abstract class Player extends PixelPerfectAnimatedSprite
{
	/**
	 * Base for any player sprite. It holds the scroll route, the frame ranges and
	 * the hit and death animations.
	 */
	private static final String TAG = "Z-Wonder Fish: Player";
	public Entity view_to;
	/**
	 * Starting x in level pixels. Every route built by Run begins here, so calling Run again jumps
	 * the sprite back to this x instead of resuming.
	 */
	public float posicion_inicial = 0;

    // Configuración de animación de gráficos
    private int fps = 15;
    private int nframes = 0;
    /**
     * Primary alive and dead frame ranges, both inclusive. Every branch of the character switch in
     * the constructor overwrites all four, so the values passed as constructor arguments never
     * take effect.
     */
    private int frame_ini = 0;
    private int frame_fin = 0;
    private int frame_dead_ini = 0;
    private int frame_dead_fin = 0;
    /**
     * Second set of ranges. SetDeadTemp uses it, and SetDeadTemp2 uses it when
     * level_lives_adicional is zero or less. For characters 7 and 8 it covers frames 17–33; for
     * the other characters it equals the primary set.
     */
    private int frame_ini_2 = 0;
    private int frame_fin_2 = 0;
    private int frame_dead_ini_2 = 0;
    private int frame_dead_fin_2 = 0;
    /**
     * Horizontal speed in px/s, taken from entity.speedx. Most route steps take their duration as
     * distance divided by this value, so it must be nonzero.
     */
    public float speed = 0;

    /**
     * The route currently registered. Run and Stop unregister it before replacing or halting it,
     * so only one route drives x at a time.
     */
    IEntityModifier modifier = null;

    LevelInfo level_info;
    private int level_width;
    private int level_height;
    /**
     * game_width is one screen width. It sets the length of the brake, slow and end segments in
     * Run.
     */
    private int game_width;
    private int camera_height;

    PixelPerfectTiledTextureRegion region;

    /**
     * Size of the texture region. Run uses width to end cruise sections one or two sprite widths
     * earlier.
     */
    public float height;
	public float width;

	/**
	 * Targets written by up and down. The constructor starts them at the spawn y and at zero
	 * rotation.
	 */
	public float y_to;
	public float rotate_to;

	/**
	 * Per-frame durations in ms passed to animate. Their lengths match the primary alive and dead
	 * ranges, and every entry is 1000 / fps.
	 */
	private long []cadencia_alive;
	private long ms;
	private long []cadencia_dead;

	/**
	 * Tilt in degrees: up stores it negated and down stores it as is. The constructor sets it to
	 * 15.
	 */
	public float inclinacion;

	public Player(GameInfo game_info, LevelInfo level_info, GameInfo.Texture texture, LevelInfo.ZEntity entity, VertexBufferObjectManager vbo,
			BoundCamera camera, int frame_ini, int frame_fin, int frame_dead_ini, int frame_dead_fin)
	{
		// The spawn position scales entity.x by the level width and entity.y by the level height.
		// For example, x 0.1 on a 10000 px level gives 1000.
		super(level_info.width * entity.x, level_info.height * entity.y, texture.region, vbo);

		this.level_info = level_info;
		posicion_inicial = level_info.width * entity.x;
		this.speed = entity.speedx;
		this.level_width = level_info.width;
		this.level_height = level_info.height;
		this.game_width = game_info.width;
		this.camera_height = game_info.height;
		this.region = texture.region;

		this.height = texture.region.getHeight();
		this.width = texture.region.getWidth();
		this.frame_ini = frame_ini;
		this.frame_fin = frame_fin;
		this.frame_dead_ini = frame_dead_ini;
		this.frame_dead_fin = frame_dead_fin;
		this.y_to = level_info.height * entity.y;
		this.rotate_to = 0;

        // The frame ranges come from the character chosen for the current difficulty. Character 6
        // loops frames 0–19 with dead frames 20–21. Characters 7 and 8 add a second set at 17–31
        // with dead frames 32–33. Every other character uses 0–14 with dead frames 15–16 for both
        // sets.
        switch (utilidades.personaje[utilidades.nivel_dificultad])
        {
            case 6:
                this.frame_ini = 0;
                this.frame_fin = 19;
                this.frame_dead_ini = 20;
                this.frame_dead_fin = 21;

                frame_ini_2 = 0;
                frame_fin_2 = 19;
                frame_dead_ini_2 = 20;
                frame_dead_fin_2 = 21;
                break;
            case 7:
            case 8:
                this.frame_ini = 0;
                this.frame_fin = 14;
                this.frame_dead_ini = 15;
                this.frame_dead_fin = 16;

                frame_ini_2 = 17;
                frame_fin_2 = 31;
                frame_dead_ini_2 = 32;
                frame_dead_fin_2 = 33;
                break;
            default:
                this.frame_ini = 0;
                this.frame_fin = 14;
                this.frame_dead_ini = 15;
                this.frame_dead_fin = 16;

                frame_ini_2 = 0;
                frame_fin_2 = 14;
                frame_dead_ini_2 = 15;
                frame_dead_fin_2 = 16;
                break;
		}

		setZIndex((int) entity.z);

        // With updates ignored, neither the animation, the route registered below nor any timer
        // advances until updates are turned back on.
        setIgnoreUpdate(true);

		// The array length is the inclusive range size: 0–14 gives 15 entries and 0–19 gives 20.
		// Integer division makes ms 1000 / 15 = 66.
		cadencia_alive = new long[this.frame_fin - this.frame_ini + 1];
	    ms = 1000 / fps;
    	for (int i = 0; i < cadencia_alive.length; i++)
    	{
    		cadencia_alive[i] = ms;
    	}

		// Every dead range set above spans two frames, so this array always holds 2 entries of 66
		// ms.
		cadencia_dead = new long[this.frame_dead_fin - this.frame_dead_ini + 1];
	    ms = 1000 / fps;
    	for (int i = 0; i < cadencia_dead.length; i++)
    	{
    		cadencia_dead[i] = ms;
    	}

    	// This must run after both timing arrays are built, because animate reads them.
    	SetAlive();

		// Ángulo de inclinación al subir o bajar
		inclinacion = 15f;

		Run();

 	}

	/**
	 * Rebuilds the route from the global utilidades.level_info.level, not from the level_info
	 * field, and unregisters the old route first. Levels 5, 10 and 15 cruise, brake and then
	 * drift. Level 20 repeats cruise, brake and slow four times while switching the parallax
	 * speed. Every other level moves one level width at constant speed.
	 */
	public void Run()
	{
		if (modifier != null)
		{
			unregisterEntityModifier(modifier);
		}

		switch (utilidades.level_info.level)
		{
			case 5:
			case 10:
			case 15:
			{
				float ini = posicion_inicial;
				// The cruise ends two screens before the level end, plus one sprite width. For
				// example, a 6000 px level, an 800 px screen and a 100 px sprite give fin 4500.
				// Starting from 0 at 300 px/s, that takes 15 s.
				float fin = level_width - game_width * 2f + width * 1f;
				float seconds = ((fin - ini) / speed);
				modifier_principal= new MoveXModifier(seconds, ini, fin);

				ini = fin;
				fin = ini + (game_width * 1f);
				// Braking covers one screen, eased out, and takes 1.3 times the cruise-speed time.
				// With the numbers above that is 800 / 300 * 1.3 ≈ 3.47 s.
				seconds = (float) (((fin - ini) / speed) * 1.3);
				modifier_frenar = new MoveXModifier(seconds, ini, fin, EaseSineOut.getInstance());

				ini = fin;
				fin = ini + (game_width * 1f);
				// The final screen width always takes a fixed 10 s, whatever the speed.
				seconds = 10f;
				modifier_final_de_fase = new MoveXModifier(seconds, ini, fin);

				modifier = new SequenceEntityModifier(modifier_principal, modifier_frenar, modifier_final_de_fase);
				registerEntityModifier(modifier);

			}
			break;
			case 20:
			{
				float ini;
				float fin;
				float seconds;

				// 1
				ini = posicion_inicial;
				// Each cruise section ends at a level mark (a quarter, half, three quarters or the
				// full width) minus one screen and two sprite widths, offset by posicion_inicial.
				// With an 8000 px level, an 800 px screen, a 100 px sprite and a start at 0, this
				// section runs from 0 to 1000.
				fin = ini + (level_width * 0.25f - game_width * 1f - (width * 2f));
				seconds = ((fin - ini) / speed);
				modifier_1 = new MoveXModifier(seconds, ini, fin);

				// Modifier_1Frenar
				ini = fin;
				// Each brake covers two sprite widths at cruise-speed timing, eased out. Its start
				// drops the parallax change back to 1 per second.
				fin = ini + (width * 2f);
				seconds = ((fin - ini) / speed);
				modifier_1_frenar = new MoveXModifier(seconds, ini, fin, EaseSineOut.getInstance()) {
					@Override
					protected void onModifierStarted(IEntity pItem)
					{
						super.onModifierStarted(pItem);

						// The parallax change is skipped when the level has no parallax.
						if (utilidades.level_info.parallax != null)
						{
							utilidades.level_info.parallax.setParallaxChangePerSecond(1f);
						}
					}

					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						super.onModifierFinished(pItem);
					}

				};

				// Modifier_1Lento
				ini = fin;
				fin = ini + (game_width * 1f);
				// Each slow stretch moves one screen in a fixed 10 s, eased in.
				seconds = 10f;
				modifier_1_lento = new MoveXModifier(seconds, ini, fin, EaseSineIn.getInstance());


				// 2
				ini = fin;
				// With the numbers above, the first brake and slow stretch end at 1000 + 200 + 800
				// = 2000. This section then runs to 4000 - 800 - 200 = 3000, lasting 1000 / speed
				// seconds.
				fin = level_width * 0.5f - game_width * 1f - (width * 2f) + posicion_inicial;
				seconds = ((fin - ini) / speed);
				modifier_2 = new MoveXModifier(seconds, ini, fin, EaseSineIn.getInstance()) {

					@Override
					protected void onModifierStarted(IEntity pItem)
					{
						super.onModifierStarted(pItem);

						// Each cruise start raises the parallax change to 10 per second, and the
						// following brake sets it back to 1.
						if (utilidades.level_info.parallax != null)
						{
							utilidades.level_info.parallax.setParallaxChangePerSecond(10f);
						}

					}

					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						super.onModifierFinished(pItem);
					}

				};

				// Modifier_2Frenar
				ini = fin;
				fin = ini + (width * 2f);
				seconds = ((fin - ini) / speed);
				modifier_2_frenar = new MoveXModifier(seconds, ini, fin, EaseSineOut.getInstance()) {
					@Override
					protected void onModifierStarted(IEntity pItem)
					{
						super.onModifierStarted(pItem);

						if (utilidades.level_info.parallax != null)
						{
							utilidades.level_info.parallax.setParallaxChangePerSecond(1f);
						}
					}

					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						super.onModifierFinished(pItem);
					}

				};

				// Modifier_2Lento
				ini = fin;
				fin = ini + (game_width * 1f);
				seconds = 10f;
				modifier_2_lento = new MoveXModifier(seconds, ini, fin, EaseSineIn.getInstance());

				// 3
				ini = fin;
				fin = level_width * 0.75f - game_width * 1f - (width * 2f) + posicion_inicial;
				seconds = ((fin - ini) / speed);
				modifier_3 = new MoveXModifier(seconds, ini, fin, EaseSineIn.getInstance()) {

					@Override
					protected void onModifierStarted(IEntity pItem)
					{
						super.onModifierStarted(pItem);

						if (utilidades.level_info.parallax != null)
						{
							utilidades.level_info.parallax.setParallaxChangePerSecond(10f);
						}
					}

					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						super.onModifierFinished(pItem);
					}

				};

				// Modifier_3Frenar
				ini = fin;
				fin = ini + (width * 2f);
				seconds = ((fin - ini) / speed);
				modifier_3_frenar = new MoveXModifier(seconds, ini, fin, EaseSineOut.getInstance()) {
					@Override
					protected void onModifierStarted(IEntity pItem)
					{
						super.onModifierStarted(pItem);

						if (utilidades.level_info.parallax != null)
						{
							utilidades.level_info.parallax.setParallaxChangePerSecond(1f);
						}
					}

					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						super.onModifierFinished(pItem);
					}

				};

				// Modifier_3Lento
				ini = fin;
				fin = ini + (game_width * 1f);
				seconds = 10f;
				modifier_3_lento = new MoveXModifier(seconds, ini, fin, EaseSineIn.getInstance());

				// 4
				ini = fin;
				// The last cruise stops one screen and two widths short of the level's right edge,
				// plus posicion_inicial. The last slow stretch then moves one more screen.
				fin = level_width * 1f - game_width * 1f - (width * 2f) + posicion_inicial;
				seconds = ((fin - ini) / speed);
				modifier_4 = new MoveXModifier(seconds, ini, fin, EaseSineIn.getInstance()) {

					@Override
					protected void onModifierStarted(IEntity pItem)
					{
						super.onModifierStarted(pItem);

						if (utilidades.level_info.parallax != null)
						{
							utilidades.level_info.parallax.setParallaxChangePerSecond(10f);
						}
					}

					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						super.onModifierFinished(pItem);
					}

				};

				// Modifier_4Frenar
				ini = fin;
				fin = ini + (width * 2f);
				seconds = ((fin - ini) / speed);
				modifier_4_frenar = new MoveXModifier(seconds, ini, fin, EaseSineOut.getInstance()) {
					@Override
					protected void onModifierStarted(IEntity pItem)
					{
						super.onModifierStarted(pItem);

						if (utilidades.level_info.parallax != null)
						{
							utilidades.level_info.parallax.setParallaxChangePerSecond(1f);
						}
					}

					@Override
					protected void onModifierFinished(IEntity pItem)
					{
						super.onModifierFinished(pItem);
					}

				};

				// Modifier_4Lento
				ini = fin;
				fin = ini + (game_width * 1f);
				seconds = 10f;
				modifier_4_lento = new MoveXModifier(seconds, ini, fin, EaseSineIn.getInstance());

				// The twelve steps run strictly in this order. Each one starts where the previous
				// one ended, because every ini was set to the previous fin.
				modifier = new SequenceEntityModifier(
					modifier_1, modifier_1_frenar, modifier_1_lento,
					modifier_2, modifier_2_frenar, modifier_2_lento,
					modifier_3, modifier_3_frenar, modifier_3_lento,
					modifier_4, modifier_4_frenar, modifier_4_lento);
				registerEntityModifier(modifier);
			}

			break;

			default:
			{
				float ini = posicion_inicial;
				// The default route covers one full level width at constant speed. For example,
				// 6000 px at 300 px/s takes 20 s.
				float fin = ini + level_width;
				float seconds = ((fin - ini) / speed);
				modifier = new MoveXModifier(seconds, ini, fin);
				registerEntityModifier(modifier);
			}
			break;
		}
	}

	/**
	 * Run rebuilds these step modifiers on every call. Only the sequence stored in modifier is
	 * registered.
	 */
	MoveXModifier modifier_final_de_fase;
	MoveXModifier modifier_principal;
	MoveXModifier modifier_frenar;

	MoveXModifier modifier_1_lento;
	MoveXModifier modifier_1_frenar;
	MoveXModifier modifier_1;

	MoveXModifier modifier_2_lento;
	MoveXModifier modifier_2_frenar;
	MoveXModifier modifier_2;

	MoveXModifier modifier_3_lento;
	MoveXModifier modifier_3_frenar;
	MoveXModifier modifier_3;

	MoveXModifier modifier_4_lento;
	MoveXModifier modifier_4_frenar;
	MoveXModifier modifier_4;

	/**
	 * Halts the route by unregistering it; the reference stays in modifier. Calling Run afterwards
	 * starts over from posicion_inicial.
	 */
	public void Stop()
	{
		if (modifier != null)
		{
			unregisterEntityModifier(modifier);
		}
	}

	public void SetAlive()
	{
		animate(cadencia_alive, frame_ini, frame_fin, true);
	}

	/**
	 * Loops the second dead range. It schedules a one-shot 1 s timer only when the shared
	 * utilidades.tocando_ant flag shows no recovery is pending. The timer switches to the second
	 * alive range and clears both utilidades.tocando_ant and utilidades.tocando. A repeat call
	 * within that second changes the animation but adds no timer.
	 */
	public void SetDeadTemp()
	{
		animate(cadencia_dead, this.frame_dead_ini_2, this.frame_dead_fin_2, true);

		if (utilidades.tocando_ant == false)
		{
			utilidades.tocando_ant = true;
			TimerHandler timerHandler = new TimerHandler(1f, new ITimerCallback()
			{
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					animate(cadencia_alive, frame_ini_2, frame_fin_2, true);
					utilidades.tocando_ant = false;
					utilidades.tocando = false;
				}
			});

			registerUpdateHandler(timerHandler);
		}
	}

	/**
	 * Works like SetDeadTemp but shows the primary dead range. After 1 s it returns to the primary
	 * alive range if level_lives_adicional is positive, and to the second alive range otherwise.
	 * The parameter is final so the timer callback can read it.
	 */
	public void SetDeadTemp2(final int level_lives_adicional)
	{
		animate(cadencia_dead, this.frame_dead_ini, this.frame_dead_fin, true);

		if (utilidades.tocando_ant == false)
		{
			utilidades.tocando_ant = true;
			TimerHandler timerHandler = new TimerHandler(1f, new ITimerCallback()
			{
				public void onTimePassed(final TimerHandler pTimerHandler)
				{
					if (level_lives_adicional > 0)
					{
						animate(cadencia_alive, frame_ini, frame_fin, true);
					}
					else
					{
						animate(cadencia_alive, frame_ini_2, frame_fin_2, true);
					}

					utilidades.tocando_ant = false;
					utilidades.tocando = false;
				}
			});

			registerUpdateHandler(timerHandler);
		}
	}

	/**
	 * Loops the primary dead range with no timer, so the sprite stays in it until another method
	 * changes the animation.
	 */
	public void SetDead()
	{
		animate(cadencia_dead, this.frame_dead_ini, this.frame_dead_fin, true);
	}

	/**
	 * Shifts the position by the offsets without bounds. While a route runs, its MoveXModifier
	 * rewrites x on the next update.
	 */
	public void move(float dx, float dy)
	{
		setPosition(getX() + dx, getY() + dy);
	}

	/**
	 * Plays the rise sound and sets rotate_to to -inclinacion and y_to to the current y plus
	 * jump_distance.
	 */
	public void up(float jump_distance)
	{
		utilidades.SonidoSube();

		rotate_to = - inclinacion;
		y_to = getY() + jump_distance;
	}

	/**
	 * Plays the fall sound and sets rotate_to to inclinacion and y_to to the current y minus
	 * jump_distance.
	 */
	public void down(float jump_distance)
	{
		utilidades.SonidoBaja();

		rotate_to = inclinacion;
		y_to = getY() - jump_distance;
	}

	abstract public void onDie();
}
