/*
 * Builds an animated enemy sprite from a level entity description and gives it one motion pattern
 * that it keeps for its lifetime. The constructor places, scales, mirrors and rotates the sprite
 * and starts its frame animation at a random rate. It then picks one movement mode and registers
 * AndEngine entity modifiers for it: a waypoint path, a one-way horizontal pass, horizontal or
 * vertical oscillation, or a combination of these. Most modes delay their start by a time computed
 * from the player's current x position and speed. Each frame, onManagedUpdate tests for contact
 * with the player and sets a shared flag in utilidades.
 */
package com.lantator.zwonderfish.object;

import com.belsavo.andengine.extension.collisions.entity.sprite.PixelPerfectAnimatedSprite;
import com.belsavo.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.LevelInfo;
import com.lantator.zwonderfish.utilidades;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineInOut;

/**
 * Abstract base for enemies; all movement is set up once, in the constructor, through registered
 * modifiers, and the per-frame update only checks for a hit on the player.
 */
public abstract class Enemy extends PixelPerfectAnimatedSprite {
	private static final String TAG = "Z-Wonder Fish: Enemy";
	private float fps = 24;
	private int nframes = 0;
	private int frame_ini = 0;
	private int frame_fin = 0;
	public float speedx = 0;
	public float speedy = 0;
	public float dx = 0;
	public float dy = 0;
	public float scalex = 1.0f;
	public float scaley = 1.0f;
	float xini;
	float yini;
	private LevelInfo level_info;
	private LevelInfo.ZEntity entity;
	private int level_width;
	private int level_height;
	private int camera_width;
	private int camera_height;
	PixelPerfectTiledTextureRegion region;
	public float height;
	public float width;
	private int mirrorx;
	private int fixed_rotation;
	private long[] cadencia;
	private long ms;
	private boolean orientation_right;

	/**
	 * Reads LevelInfo.player, so the player must already exist before any enemy is built.
	 */
	public Enemy(GameInfo game_info, LevelInfo level_info, GameInfo.Texture texture, LevelInfo.ZEntity entity, VertexBufferObjectManager vbo, BoundCamera camera) {
		// entity.x and entity.y are fractions of the level size; for example, x = 0.5 on a level
		// 4000 wide places the sprite at 2000.
		super(LevelInfo.width * entity.x, LevelInfo.height * entity.y, texture.region, vbo);
		xini = LevelInfo.width * entity.x;
		yini = LevelInfo.height * entity.y;
		this.level_info = level_info;
		this.entity = entity;

		nframes = texture.frames;
		speedx = entity.speedx;
		speedy = entity.speedy;
		dx = entity.dx;
		dy = entity.dy;
		scalex = entity.scalex;
		scaley = entity.scaley;
		level_width = LevelInfo.width;
		level_height = LevelInfo.height;
		camera_width = GameInfo.width;
		camera_height = GameInfo.height;
		this.region = texture.region;
		// The scaled size is used later to move the sprite fully past the level edges before a
		// pass ends.
		height = region.getHeight() * entity.scaley;
		width = region.getWidth() * entity.scalex;
		this.frame_ini = 0;
		this.frame_fin = texture.frames - 1;
		mirrorx = entity.mirrorx;
		fixed_rotation = entity.fixed_rotation;

		/* Definir informacion del sprite */
		this.setZIndex((int) entity.z);
		this.setCullingEnabled(true);
		// Mirroring is done with a negative scale, so later flips of the scale sign must start
		// from this sign.
		if (entity.mirrorx == 1) {
			setScaleX(-scalex);
		} else {
			setScaleX(scalex);
		}
		if (entity.mirrory == 1) {
			setScaleY(-scaley);
		} else {
			setScaleY(scaley);
		}

		if (entity.rotate == 0)
			setRotation(0.00001f);
		else
			setRotation(entity.rotate);
		// Fixed entities keep culling off, so they are drawn even when outside the camera.
		if (entity.fixed == 1) {
			setCullingEnabled(false);
		} else {
			setCullingEnabled(true);
		}
		// Every enemy gets its own rate between 14 and 24 fps, so identical enemies do not animate
		// in step; at 20 fps each frame lasts 50 ms.
		Random random = new Random();
		float fps = 14 + random.nextFloat() * 10;
		// Single-frame textures skip animate and show their only tile.
		if (texture.frames > 1) {
			cadencia = new long[frame_fin - frame_ini + 1];
			ms = (long) (1000 / fps);
			for (int i = 0; i < cadencia.length; i++) {
				cadencia[i] = ms;
			}
			this.animate(cadencia, frame_ini, frame_fin, true);
		}
		orientation_right = false;
		/* Ordenar eventos */
		if (entity.path_x != null) {
			float player_x = LevelInfo.player.getX();
			float player_speed = LevelInfo.player.speed;
			float distancia = entity.path_x[0] - player_x;
			// The start is delayed until the player is about one screen width away from the first
			// waypoint; for example, a waypoint at 3000, player at 200, width 800 and speed 100
			// give (2800 - 800) / 100 = 20 seconds.
			float segundos_inicio = (distancia - utilidades.game_info.width) / player_speed;
			if (segundos_inicio < 0) {
				segundos_inicio = 0;
			}

			setPosition(entity.path_x[0], entity.path_y[0]);
			// orientation_right records which flip the first segment needs so that it keeps the
			// scale sign set above; the listener flips the sprite only on segments that run the
			// other way.
			if (entity.path_x[0] <= entity.path_x[1]) {
				if (mirrorx == 0) {
					this.orientation_right = false;
				} else {
					this.orientation_right = true;
				}
			} else {
				if (mirrorx == 0) {
					this.orientation_right = true;
				} else {
					this.orientation_right = false;
				}
			}
			int npaths;
			// A cyclic path adds a closing segment from the last point back to the first, so n
			// points give n segments instead of n - 1.
			if (entity.cyclic == 1) {
				npaths = entity.path_x.length;
			} else {
				npaths = entity.path_x.length - 1;
			}
			// path_duration needs one entry per segment, closing segment included.
			IEntityModifier[] modifier = new IEntityModifier[npaths];
			for (int count = 0; count < npaths; count++) {
				final PathModifier.Path path;
				// Each segment is a separate two-point path, so its own waypoint 0 fires at the
				// start of every segment.
				if (count < (entity.path_x.length - 1)) {
					path = (new PathModifier.Path(2)).to(entity.path_x[count], entity.path_y[count]).to(entity.path_x[count + 1], entity.path_y[count + 1]);
				} else {
					path = (new PathModifier.Path(2)).to(entity.path_x[count], entity.path_y[count]).to(entity.path_x[0], entity.path_y[0]);
				}

				modifier[count] = new PathModifier(entity.path_duration[count], path, null, new PathModifier.IPathModifierListener() {
					@Override
					public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
					}

					@Override
					public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
					}

					@Override
					public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
						// Waypoint 0 is the only waypoint of a two-point path, so this runs once
						// per segment.
						switch (pWaypointIndex) {
						case 0:
							PathModifier.Path path = pPathModifier.getPath();
							float[] coordinatesx = path.getCoordinatesX();
							float[] coordinatesy = path.getCoordinatesY();
							// Trace with mirrorx 0 and a first segment moving left:
							// orientation_right is true, so left segments keep +scalex and right
							// segments get -scalex.
							if (coordinatesx[0] > coordinatesx[1]) {
								if (orientation_right) {
									Enemy.this.setScaleX(scalex);
								} else {
									Enemy.this.setScaleX(-scalex);
								}
							} else {
								if (orientation_right) {
									Enemy.this.setScaleX(-scalex);
								} else {
									Enemy.this.setScaleX(scalex);
								}
							}
							if (fixed_rotation == 0) {
								// The slope gives an angle between -90 and 90 degrees, and the
								// left or right facing comes from the scale flip; a vertical
								// segment divides by zero in float and gives ±90 degrees.
								double m = (coordinatesy[1] - coordinatesy[0]) / (coordinatesx[1] - coordinatesx[0]);
								double angle = Math.toDegrees(Math.atan(m));
								// Hacer lento giro
								RotationModifier modifier_alpha;
								float duration;
								// The turn lasts 0.2 seconds, or the whole segment if that is
								// shorter, so it ends before the next segment's turn begins.
								if (pPathModifier.getDuration() < 0.2) {
									duration = pPathModifier.getDuration();
								} else {
									duration = 0.2f;
								}
								modifier_alpha = new RotationModifier(duration, Enemy.this.getRotation(), (float) -angle);
								Enemy.this.registerEntityModifier(modifier_alpha);
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
					}
				});
			}
			IEntityModifier entMod;
			// Without the loop, the enemy stops at the last waypoint after one pass.
			if (entity.cyclic == 0) {
				entMod = new SequenceEntityModifier(modifier);
			} else {
				entMod = new LoopEntityModifier(new SequenceEntityModifier(modifier));
			}
			// The delay wraps the whole sequence, so it applies once and not on every loop.
			if (entity.pause + segundos_inicio > 0) {
				this.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(entity.pause + segundos_inicio), entMod));
			} else {
				this.registerEntityModifier(entMod);
			}
		}
		/* Horizontal */
		else if (speedx != 0 && dx == 0 && speedy == 0) {
			float player_x = LevelInfo.player.getX();
			float player_speed = LevelInfo.player.speed;
			// This mode measures the distance to the enemy itself, with no screen width
			// subtracted, unlike the path and oscillation modes.
			float segundos_inicio = (this.getX() - player_x) / player_speed;
			if (segundos_inicio < 0) {
				segundos_inicio = 0;
			}
			// The start is moved back along the direction of travel by the distance it would
			// already have covered; for example, x 2000, player at 0 with speed 200 gives 10
			// seconds, and speedx -50 moves the start to 2500.
			float posicion_x_nueva = getX() - speedx * segundos_inicio;
			setPosition(posicion_x_nueva, getY());
			ini = getX();
			// The end point lies one sprite width past the level edge, so the sprite leaves
			// completely.
			if (speedx < 0) {
				fin = -width;
			} else {
				fin = LevelInfo.width + width;
			}
			// Duration is distance over speed, so the pass moves at |speedx| whatever its
			// direction.
			seconds = Math.abs((ini - fin) / speedx);
			MoveXModifier modifier_x = new MoveXModifier(seconds, ini, fin) {

				@Override
				protected void onModifierStarted(IEntity pItem) {

					super.onModifierStarted(pItem);
				}

				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
					/*
					 * Si esta inmunidad, que se repita al llegar a los limites,
					 * si no, no volverá a aparecer
					 */
					if (utilidades.inmunidad) {
						// These locals shadow the fields of the same names; the repeat runs across
						// the whole level width in the original direction, looping for as long as
						// the sprite lives.
						float ini;
						float fin;
						if (speedx < 0) {
							ini = level_width;
							fin = 0;
						} else {
							ini = 0;
							fin = level_width;
						}
						float seconds = Math.abs((ini - fin) / speedx);
						final MoveXModifier modifier_x = new MoveXModifier(seconds, ini, fin);
						Enemy.this.registerEntityModifier(new LoopEntityModifier(modifier_x));
					}
				}
			};
			// Only the level pause delays this mode, because the player-distance wait is already
			// built into the shifted start.
			if (entity.pause > 0) {
				this.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(entity.pause), modifier_x));
			} else {
				this.registerEntityModifier(modifier_x);
			}

		}

		/* Horizontal vertical */
		else if (speedx != 0 && dx == 0 && speedy != 0) {
			float player_x = LevelInfo.player.getX();
			float player_speed = LevelInfo.player.speed;
			float segundos_inicio = (this.getX() - player_x) / player_speed;
			if (segundos_inicio < 0) {
				segundos_inicio = 0;
			}
			float posicion_x_nueva = getX() - speedx * segundos_inicio;
			setPosition(posicion_x_nueva, getY());
			ini = getX();
			if (speedx < 0) {
				fin = -width;
			} else {
				fin = LevelInfo.width + width;
			}
			seconds = Math.abs((ini - fin) / speedx);
			MoveXModifier modifier_x = new MoveXModifier(seconds, ini, fin) {

				@Override
				protected void onModifierStarted(IEntity pItem) {

					super.onModifierStarted(pItem);
				}

				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
					/*
					 * Si esta inmunidad, que se repita al llegar a los limites,
					 * si no, no volverá a aparecer
					 */
					if (utilidades.inmunidad) {
						float ini;
						float fin;
						if (speedx < 0) {
							ini = level_width;
							fin = 0;
						} else {
							ini = 0;
							fin = level_width;
						}
						float seconds = Math.abs((ini - fin) / speedx);
						final MoveXModifier modifier_x = new MoveXModifier(seconds, ini, fin);
						Enemy.this.registerEntityModifier(new LoopEntityModifier(modifier_x));
					}
				}
			};
			// A zero dy is replaced by a random drop of 50 to 100 percent of the room left above
			// 95 percent of the level height; for example, a height of 1000 and y 450 give 250 to
			// 500. This also changes the public dy field.
			if (dy == 0) {
				float maxdistancia = LevelInfo.height * 0.95f - getY();
				dy = random.nextFloat() * 0.5f + 0.5f;
				dy = dy * maxdistancia;
				// A drop of at least 1 keeps the vertical duration above zero.
				if (dy == 0) {
					dy = 1;
				}
			}
			ini = getY();
			fin = ini + dy;
			// The direction of the bob comes from the sign of dy, and speedy only sets its pace
			// through its absolute value.
			seconds = Math.abs((ini - fin) / speedy);
			SequenceEntityModifier modifier_y = new SequenceEntityModifier(new MoveYModifier(seconds, ini, fin, EaseSineInOut.getInstance()),
					new MoveYModifier(seconds, fin, ini, EaseSineInOut.getInstance()));

			// The one-way horizontal pass runs alongside an endless vertical bob with sine easing.
			if (entity.pause > 0) {
				this.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(entity.pause), new ParallelEntityModifier(modifier_x,
						new LoopEntityModifier(modifier_y))));
			} else {
				this.registerEntityModifier(new ParallelEntityModifier(modifier_x, new LoopEntityModifier(modifier_y)));
			}
		}

		/*
		 * Horizontal con pausa: va y regresa.
		 */
		else if (speedx != 0 && dx != 0 && speedy == 0) {
			// Oscillating modes wait until the player is about one screen width from the enemy,
			// with no shift of the start position.
			float player_x = LevelInfo.player.getX();
			float player_speed = LevelInfo.player.speed;
			float distancia = this.getX() - player_x;
			float segundos_inicio = (distancia - utilidades.game_info.width) / player_speed;
			if (segundos_inicio < 0) {
				segundos_inicio = 0;
			}
			ini = getX();
			// The sign of dx chooses which way the first leg goes, and the sprite always returns
			// to its start x.
			fin = ini + dx;
			seconds = Math.abs((ini - fin) / speedx);
			SequenceEntityModifier modifier = new SequenceEntityModifier(new MoveXModifier(seconds, ini, fin, EaseSineInOut.getInstance()), new MoveXModifier(
					seconds, fin, ini, EaseSineInOut.getInstance()));
			if (entity.pause + segundos_inicio > 0) {
				this.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(entity.pause + segundos_inicio), new LoopEntityModifier(modifier)));
			} else {
				this.registerEntityModifier(new LoopEntityModifier(modifier));
			}
		}

		/* Vertical con pausa: sube, baja y regresa. */
		else if (speedx == 0 && speedy != 0) {
			// This mode ignores dx, and its random dy rule matches the horizontal-vertical mode.
			float player_x = LevelInfo.player.getX();
			float player_speed = LevelInfo.player.speed;
			float distancia = this.getX() - player_x;
			float segundos_inicio = (distancia - utilidades.game_info.width) / player_speed;
			if (segundos_inicio < 0) {
				segundos_inicio = 0;
			}
			if (dy == 0) {
				float maxdistancia = LevelInfo.height * 0.95f - getY();
				dy = random.nextFloat() * 0.5f + 0.5f;
				dy = dy * maxdistancia;
				if (dy == 0) {
					dy = 1;
				}
			}
			ini = getY();
			fin = ini + dy;
			seconds = Math.abs((ini - fin) / speedy);
			SequenceEntityModifier modifier = new SequenceEntityModifier(new MoveYModifier(seconds, ini, fin, EaseSineInOut.getInstance()), new MoveYModifier(
					seconds, fin, ini, EaseSineInOut.getInstance()));
			if (entity.pause + segundos_inicio > 0) {
				this.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(entity.pause + segundos_inicio), new LoopEntityModifier(modifier)));
			} else {
				this.registerEntityModifier(new LoopEntityModifier(modifier));
			}
		}

		/*
		 * Vertical y horizontal se mueve horizontalmente y verticalmente con
		 * pausas y puede ir hacia cualquier dirección
		 */
		else if (speedx != 0 && dx != 0 && speedy != 0 && dy != 0) {
			// Both axes oscillate linearly with separate periods, |dx|/|speedx| and |dy|/|speedy|,
			// so the combined path only repeats when the two periods line up.
			float player_x = LevelInfo.player.getX();
			float player_speed = LevelInfo.player.speed;
			float distancia = this.getX() - player_x;
			float segundos_inicio = (distancia - utilidades.game_info.width) / player_speed;
			if (segundos_inicio < 0) {
				segundos_inicio = 0;
			}
			ini = getX();
			fin = ini + dx;
			seconds = Math.abs((ini - fin) / speedx);
			SequenceEntityModifier modifier_horizontal = new SequenceEntityModifier(new MoveXModifier(seconds, ini, fin), new MoveXModifier(seconds, fin, ini));
			ini2 = getY();
			fin2 = ini2 + this.dy;
			seconds2 = Math.abs((ini2 - fin2) / speedy);
			SequenceEntityModifier modifier_vertical = new SequenceEntityModifier(new MoveYModifier(seconds2, ini2, fin2),
					new MoveYModifier(seconds2, fin2, ini2));

			/* Definir entidad */
			if (entity.pause + segundos_inicio > 0) {
				this.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(entity.pause + segundos_inicio), new ParallelEntityModifier(
						new LoopEntityModifier(modifier_vertical), new LoopEntityModifier(modifier_horizontal))));
			} else {
				this.registerEntityModifier(new ParallelEntityModifier(new LoopEntityModifier(modifier_vertical), new LoopEntityModifier(modifier_horizontal)));
			}
		}
		/*
		 * Se mueve verticalmente hasta salir del nivel mientras oscila
		 * horizontalmente
		 */
		else if (speedx != 0 && dx != 0 && speedy != 0 && dy == 0) {
			float player_x = LevelInfo.player.getX();
			float player_speed = LevelInfo.player.speed;
			float distancia = this.getX() - player_x;
			float segundos_inicio = (distancia - utilidades.game_info.width) / player_speed;
			if (segundos_inicio < 0) {
				segundos_inicio = 0;
			}
			ini = getY();
			// The vertical end is one sprite height past the top or bottom of the level, chosen by
			// the sign of speedy.
			if (speedy < 0) {
				fin = 0 - height;
			} else {
				fin = LevelInfo.height + height;
			}
			seconds = Math.abs((ini - fin) / speedy);
			// This single vertical pass is later wrapped in a loop, so after leaving the level the
			// sprite jumps back to its start y and crosses again.
			final MoveYModifier modifier_y = new MoveYModifier(seconds, ini, fin);
			ini = getX();
			fin = ini + dx;
			seconds = Math.abs((ini - fin) / speedx);
			SequenceEntityModifier modifier_x = new SequenceEntityModifier(new MoveXModifier(seconds, ini, fin, EaseSineInOut.getInstance()), new MoveXModifier(
					seconds, fin, ini, EaseSineInOut.getInstance()));
			if (entity.pause + segundos_inicio > 0) {
				this.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(entity.pause + segundos_inicio), new ParallelEntityModifier(
						new LoopEntityModifier(modifier_x), new LoopEntityModifier(modifier_y))));
			} else {
				this.registerEntityModifier(new ParallelEntityModifier(new LoopEntityModifier(modifier_x), new LoopEntityModifier(modifier_y)));
			}

		}
	}

	/**
	 * Scratch values shared by the constructor's branches; after construction they hold the last
	 * values computed.
	 */
	float ini, fin, seconds;
	float ini2, fin2, seconds2;

	/**
	 * Runs the base update first, so modifiers and animation have moved the sprite before the
	 * contact test.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Detectar colision
		if (entity.mata != 0) {
			// Only entities with a nonzero mata can hurt; this sets the shared tocando flag but
			// never clears it.
			if (level_info.player.collidesWith(this))
				utilidades.tocando = true;
		}
	}
}
