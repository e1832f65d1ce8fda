/*
 * Moves a camera target sideways across a level. The constructor works out a start x from the
 * level and screen widths, makes the camera follow this entity and calls Run. Run reads the level
 * number from utilidades.level_info.level and builds a chain of MoveXModifier steps to match it,
 * and Stop removes that chain through the shared modifier field. move shifts the entity by an
 * offset, outside the modifier chain.
 */
package com.lantator.zwonderfish.object;

import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.LevelInfo;
import com.lantator.zwonderfish.utilidades;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;

public abstract class Chase extends Entity {

	// Tag para Debug
	private static final String TAG = "Z-Wonder Fish: Chase";

	// Variables de uso comun
	IEntityModifier modifier = null;
	LevelInfo level_info;
	GameInfo game_info;
	float posicion_inicial;
	float speed;
	float width;
	int level_width;
	int game_width;

	// Modificadores
	MoveXModifier modifier_principal;
	MoveXModifier modifier_frenar;
	MoveXModifier modifier_final_de_fase;
	MoveXModifier modifier_1;
	MoveXModifier modifier_1_frenar;
	MoveXModifier modifier_1_lento;
	MoveXModifier modifier_2;
	MoveXModifier modifier_2_frenar;
	MoveXModifier modifier_2_lento;
	MoveXModifier modifier_3;
	MoveXModifier modifier_3_frenar;
	MoveXModifier modifier_3_lento;
	MoveXModifier modifier_4;
	MoveXModifier modifier_4_frenar;
	MoveXModifier modifier_4_lento;

	public Chase(GameInfo game_info, LevelInfo level_info, GameInfo.Texture texture, LevelInfo.ZEntity entity, VertexBufferObjectManager vbom, BoundCamera camera) {
		// Start x is the level width times entity.x, plus half the screen width, minus 1.5 texture
		// widths; with entity.x 0, a screen 800 wide and a texture 100 wide, that gives 400 - 150
		// = 250.
		super(
				LevelInfo.width * entity.x + GameInfo.width / 2f - texture.region.getWidth() * 1.5f,
				LevelInfo.height * entity.y);
	
		this.level_info = level_info;
		this.game_info = game_info;
		
		// Datos
		posicion_inicial = getX();
		speed = entity.speedx;
		width = texture.region.getWidth();
		level_width = LevelInfo.width;
		game_width = GameInfo.width;
		
		setZIndex((int) entity.z);
		setIgnoreUpdate(true);
		
		// Nos enganchamos a la camara
		camera.setChaseEntity(this);

		// Ponemos al chasing en marcha
		Run();
	}

	public void Run() {
		// Unregistering the previous chain first stops a second Run call from stacking two
		// movements on the same entity.
		if (modifier!=null)
			unregisterEntityModifier(modifier);
		
		switch (utilidades.level_info.level) {
		case 20:
			float tiempo;
			float ini;
			float fin;

			ini = posicion_inicial;
			// Level 20 makes four stops, at 1/4, 1/2, 3/4 and all of the level width. Each leg
			// ends one screen width and two texture widths short of its mark, then eases out over
			// two texture widths, then creeps one screen width in a fixed 10 seconds.
			fin = ini + level_width * 0.25f - game_width * 1 - width * 2;
			// A linear leg's duration is its distance over speed, so it moves at speed units per
			// second; for example, 1000 units at speed 200 takes 5 seconds.
			tiempo = (fin - ini) / speed;
			modifier_1 = new MoveXModifier(tiempo, ini, fin);

			ini = fin;
			fin = ini + width * 2;
			tiempo = (fin - ini) / speed;
			modifier_1_frenar = new MoveXModifier(tiempo, ini, fin, EaseSineOut.getInstance());

			ini = fin;
			fin = ini + game_width * 1;
			tiempo = 10;
			modifier_1_lento = new MoveXModifier(tiempo, ini, fin, EaseSineIn.getInstance());
			
			ini = fin;
			// Later targets are taken from posicion_inicial plus a fraction of the level, not from
			// the previous end, so the fixed-length slow legs do not push the stop points along.
			fin = level_width * 0.5f - game_width * 1 - width * 2 + posicion_inicial;
			tiempo = (fin-ini)/speed;
			modifier_2 = new MoveXModifier(tiempo, ini, fin, EaseSineIn.getInstance());

			ini = fin;
			fin = ini + width * 2;
			tiempo = (fin - ini) / speed;
			modifier_2_frenar = new MoveXModifier(tiempo, ini, fin, EaseSineOut.getInstance());

			ini = fin;
			fin = ini + game_width * 1;
			tiempo = 10;
			modifier_2_lento = new MoveXModifier(tiempo, ini, fin, EaseSineIn.getInstance());
			
			ini = fin;
			fin = level_width * 0.75f - game_width * 1 - width * 2 + posicion_inicial;
			tiempo = (fin-ini)/speed;
			modifier_3 = new MoveXModifier(tiempo, ini, fin, EaseSineIn.getInstance());

			ini = fin;
			fin = ini + width * 2;
			tiempo = (fin - ini) / speed;
			modifier_3_frenar = new MoveXModifier(tiempo, ini, fin, EaseSineOut.getInstance());

			ini = fin;
			fin = ini + game_width * 1;
			tiempo = 10;
			modifier_3_lento = new MoveXModifier(tiempo, ini, fin, EaseSineIn.getInstance());

			ini = fin;
			fin = level_width * 1f - game_width * 1 - width * 2 + posicion_inicial;
			tiempo = (fin-ini)/speed;
			modifier_4 = new MoveXModifier(tiempo, ini, fin, EaseSineIn.getInstance());

			ini = fin;
			fin = ini + width * 2;
			tiempo = (fin - ini) / speed;
			modifier_4_frenar = new MoveXModifier(tiempo, ini, fin, EaseSineOut.getInstance());

			ini = fin;
			fin = ini + game_width * 1;
			tiempo = 10;
			modifier_4_lento = new MoveXModifier(tiempo, ini, fin, EaseSineIn.getInstance());

			// Each step's ini is the previous step's fin, so the twelve steps play back to back
			// with no jump in x.
			modifier = new
					SequenceEntityModifier(modifier_1, 
							modifier_1_frenar, 
							modifier_1_lento, 
							modifier_2,
							modifier_2_frenar,
							modifier_2_lento,
							modifier_3,
							modifier_3_frenar,
							modifier_3_lento,
							modifier_4,
							modifier_4_frenar,
							modifier_4_lento
							);
			registerEntityModifier(modifier);	

			break;
		case 5:
		case 10:
		case 15:
			ini = posicion_inicial;
			// With a level 4000 wide, a screen 800 wide and a texture 100 wide, the end is 4000 -
			// 1600 + 100 + 400 - 150 = 2750.
			fin = level_width - game_width*2 + width*1 + GameInfo.width/2f-width*1.5f;
			tiempo = (fin - ini) / speed;
			modifier_principal = new MoveXModifier(tiempo, ini, fin) {
				@Override
				protected void onModifierStarted(IEntity pItem) {
					super.onModifierStarted(pItem);
				}

				@Override
				protected void onModifierFinished(IEntity pItem) {					
					super.onModifierFinished(pItem);
				}
			};
			
			// Braking lasts 1.3 times as long as a constant-speed crossing of one screen width;
			// with a screen 800 wide and speed 200, that is 5.2 seconds.
			tiempo = (float) (1.30*(game_width*1.0f)/speed);
			ini = fin;
			fin = ini + game_width * 1;
			modifier_frenar = new MoveXModifier(tiempo, ini, fin, EaseSineOut.getInstance());
			
			tiempo = 10;
			ini = fin;
			fin = ini + game_width * 1f;
			modifier_final_de_fase = new MoveXModifier(tiempo, ini, fin);
			
			modifier = new SequenceEntityModifier(modifier_principal, modifier_frenar, modifier_final_de_fase);
			registerEntityModifier(modifier);
			break;
		default:
			// Any other level gets one linear move across a full level width at the entity's
			// speed.
			ini = posicion_inicial;
			fin = ini + level_width;
			tiempo = (fin-ini)/speed;

			modifier = new MoveXModifier(tiempo, ini, fin);
			registerEntityModifier(modifier);
		}

	}

	/**
	 * Stop leaves the entity where it is. MoveXModifier sets x from its start value, so the next
	 * Run starts again from posicion_inicial.
	 */
	public void Stop() {
		if (modifier!=null)
			unregisterEntityModifier(modifier);
	}
	
	/**
	 * While a MoveXModifier runs it rewrites x on every update, so dx holds only until the next
	 * update and dy holds.
	 */
	public void move(final float dx, final float dy){
		setPosition(getX()+dx, getY()+dy);
	}
}
