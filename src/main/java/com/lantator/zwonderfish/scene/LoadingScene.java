/*
 * Builds the loading screen shown before a stage, choosing its background, frame and up to four
 * map strips by stage number from the shared game info. The map strips sit inside one container
 * that scrolls back and forth in a loop. Localized titles, a loading label, a percentage and a
 * hidden pulsing prompt are laid out around the map. The three progress texts are stored in static
 * fields of utilidades, together with the flags texturas_cargadas, pulsada_tecla and cancelar.
 * Touch and back key do nothing until texturas_cargadas is true. disposeScene tears down what
 * createScene built, so it must run after it.
 */
package com.lantator.zwonderfish.scene;

import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;

import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseSineInOut;

public class LoadingScene extends BaseScene implements IOnSceneTouchListener
{
	private static final String TAG = "Z-Wonder Fish: LoadingScene";

	Sprite background = null;
	/**
	 * Container for the map strips, so one MoveXModifier scrolls all of them together.
	 */
	Entity mapa = null;
	/**
	 * Strips placed end to end; a strip whose texture lookup returns null stays null and adds no
	 * width.
	 */
	Sprite mapa_1 = null, mapa_2 = null, mapa_3 = null, mapa_4 = null;
	Sprite marco = null;
	/**
	 * Kept in fields so disposeScene can unregister the same modifier instances that were
	 * registered here.
	 */
	IEntityModifier modifier, modifier_texto;
	Text texto_level = null, texto_level_desc = null, texto_stage = null;
	
	@Override
	public void createScene(String info, int stage_num)
	{
		float ancho_mapa_1 = 0;
		float ancho_mapa_2 = 0;
		float ancho_mapa_3 = 0;
		float ancho_mapa_4 = 0;
		
		GameInfo.Texture texture = null;
		TextureManager tm = resourcesManager.activity.getTextureManager();
		
		// Resets the shared flags so a key press or cancel from an earlier load does not carry
		// into this one.
		utilidades.pulsada_tecla = false;
		utilidades.cancelar = false;
		
		// Registers this scene as its own touch listener, so taps reach onSceneTouchEvent below.
		setOnSceneTouchListener(this);
		
		// Music is created only when the music option is on; an IOException is printed and the
		// scene is still built without loading music.
		if (utilidades.options_musica)
		{
			try
			{
				utilidades.loading_music = MusicFactory.createMusicFromAsset(resourcesManager.activity.getMusicManager(), resourcesManager.activity, "music/musica_loading.ogg");
				utilidades.loading_music.setLooping(true);
				utilidades.FadeInMusicLoading(0.01f);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// Background by block of five, for example stage 12 falls in 11 to 15 and gets
		// background_loading_3.
		switch (stage_num)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				texture = utilidades.game_info.Get("menus", "background_loading_1",tm);
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				texture = utilidades.game_info.Get("menus", "background_loading_2",tm);
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				texture = utilidades.game_info.Get("menus", "background_loading_3",tm);
				break;
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				texture = utilidades.game_info.Get("menus", "background_loading_4",tm);
				break;
				
		}

		if (texture != null)
		{
			// Each sprite in this scene uses the same anonymous subclass to turn on dithering
			// before it is drawn.
			background = new Sprite(0, 0, texture.region, vbom)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera)
				{
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				}
			};
			// Positions are entity centers here, so this centers the background on the screen.
			background.setPosition(utilidades.game_info.width / 2.0f, utilidades.game_info.height / 2.0f);
			attachChild(background);
		}
		
		mapa = new Entity(); 
		attachChild(mapa);
		// The key is the stage number padded to five digits plus a segment suffix, e.g. stage 7
		// segment 0 gives "level_00007-0"; Locale.ENGLISH keeps ASCII digits whatever the device
		// locale.
		texture = utilidades.game_info.Get("menus", "level_" + new Formatter(Locale.ENGLISH).format("%05d", stage_num) + "-0",tm);
		if (texture != null)
		{
			mapa_1 = new Sprite(0, 0, texture.region, vbom)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera)
				{
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				}
			};
			// With the x anchor at 0 the x position is the strip's left edge, so strips can be
			// lined up by adding widths.
			mapa_1.setAnchorCenterX(0);
			mapa.attachChild(mapa_1);
			// Width is recorded only when the sprite exists, so a missing strip contributes 0 to
			// the total.
			ancho_mapa_1 = texture.region.getWidth();
		}
		

		texture = utilidades.game_info.Get("menus", "level_" + new Formatter(Locale.ENGLISH).format("%05d", stage_num) + "-1",tm);

		if (texture != null)
		{
			mapa_2 = new Sprite(0, 0, texture.region, vbom)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera)
				{
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				}
			};
			mapa_2.setAnchorCenterX(0);
			mapa.attachChild(mapa_2);
			ancho_mapa_2 = texture.region.getWidth();
		}
		
		texture = utilidades.game_info.Get("menus", "level_" + new Formatter(Locale.ENGLISH).format("%05d", stage_num) + "-2",tm);
		
		if (texture != null)
		{
			mapa_3 = new Sprite(0, 0, texture.region, vbom)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera)
				{
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				}
			};
			mapa_3.setAnchorCenterX(0);
			mapa.attachChild(mapa_3);
			ancho_mapa_3 = texture.region.getWidth();
		}
		
		texture = utilidades.game_info.Get("menus", "level_" + new Formatter(Locale.ENGLISH).format("%05d", stage_num) + "-3",tm);
	
		if (texture != null)
		{
			mapa_4 = new Sprite(0, 0, texture.region, vbom)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera)
				{
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				}
			};
			mapa_4.setAnchorCenterX(0);
			mapa.attachChild(mapa_4);
			ancho_mapa_4 = texture.region.getWidth();
		}

		// Frame mask per stage; stages 6, 9 and 15 get their own variants, the others share their
		// block's first mask.
		switch (stage_num)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				texture = utilidades.game_info.Get("menus", "background_mascara_1_1",tm);
				break;
			case 6:
				texture = utilidades.game_info.Get("menus", "background_mascara_2_3",tm);
				break;
			case 7:
			case 8:
			case 10:
				texture = utilidades.game_info.Get("menus", "background_mascara_2_1",tm);
				break;
			case 9:
				texture = utilidades.game_info.Get("menus", "background_mascara_2_2",tm);
				break;
			case 11:
			case 12:
			case 13:
			case 14:
				texture = utilidades.game_info.Get("menus", "background_mascara_3_1",tm);
				break;
			case 15:
				texture = utilidades.game_info.Get("menus", "background_mascara_3_3",tm);
				break;
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				texture = utilidades.game_info.Get("menus", "background_mascara_4_1",tm);
				break;
		}
		
		if (texture != null)
		{
			marco = new Sprite(0, 0, texture.region, vbom)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera)
				{
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				}
			};
			marco.setPosition(utilidades.game_info.width / 2.0f, utilidades.game_info.height / 2.0f);
			attachChild(marco);
		}

		// Default text heights as fractions of screen height; stages 6, 9 and 15 use their own
		// fractions below, like they use their own masks.
		float pos_texto_level = utilidades.game_info.height * 0.85f;
		float pos_texto_level_desc =  utilidades.game_info.height * 0.72f;
		float pos_texto_stage = utilidades.game_info.height * 0.3f;
		
		// For language code HI the stage label and its number are separated by a wide run of
		// spaces instead of one.
		String separador = " ";
		if(utilidades.lang.equalsIgnoreCase("HI"))
		{
			separador = "            ";
		}
		switch (stage_num)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				texto_level = new Text(utilidades.game_info.width/2, pos_texto_level, resourcesManager.font_game_2, activity.getResources().getText(R.string.texto_level_1).toString(), vbom);
				texto_level_desc = new Text(utilidades.game_info.width/2, pos_texto_level_desc, resourcesManager.font_game_2,  activity.getResources().getText(R.string.texto_level_1_desc).toString(), vbom);
				// Concatenation calls the Formatter's toString, which yields the formatted number,
				// e.g. "Stage" + " " + "3"; this Formatter uses the default locale, unlike the
				// asset keys.
				texto_stage = new Text(utilidades.game_info.width/2, pos_texto_stage, resourcesManager.font_hud_2,  activity.getResources().getText(R.string.texto_stage).toString() + separador + new Formatter().format("%d", stage_num), vbom);
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				if(stage_num == 6)
				{
					texto_level = new Text(utilidades.game_info.width/2, utilidades.game_info.height * 0.92f, resourcesManager.font_game_2, activity.getResources().getText(R.string.texto_level_2).toString(), vbom);
					texto_level_desc = new Text(utilidades.game_info.width/2, utilidades.game_info.height * 0.80f, resourcesManager.font_game_2,  activity.getResources().getText(R.string.texto_level_2_desc).toString(), vbom);
					texto_stage = new Text(utilidades.game_info.width/2, utilidades.game_info.height * 0.22f, resourcesManager.font_hud_2,  activity.getResources().getText(R.string.texto_stage).toString() + separador + new Formatter().format("%d", stage_num), vbom);
				}
				else if(stage_num == 9)
				{
					texto_level = new Text(utilidades.game_info.width/2, utilidades.game_info.height * 0.90f, resourcesManager.font_game_2, activity.getResources().getText(R.string.texto_level_2).toString(), vbom);
					texto_level_desc = new Text(utilidades.game_info.width/2, utilidades.game_info.height * 0.78f, resourcesManager.font_game_2,  activity.getResources().getText(R.string.texto_level_2_desc).toString(), vbom);
					texto_stage = new Text(utilidades.game_info.width/2, utilidades.game_info.height * 0.28f, resourcesManager.font_hud_2,  activity.getResources().getText(R.string.texto_stage).toString() + separador + new Formatter().format("%d", stage_num), vbom);
				}
				else
				{
					texto_level = new Text(utilidades.game_info.width/2, pos_texto_level, resourcesManager.font_game_2, activity.getResources().getText(R.string.texto_level_2).toString(), vbom);
					texto_level_desc = new Text(utilidades.game_info.width/2, pos_texto_level_desc, resourcesManager.font_game_2,  activity.getResources().getText(R.string.texto_level_2_desc).toString(), vbom);
					texto_stage = new Text(utilidades.game_info.width/2, pos_texto_stage, resourcesManager.font_hud_2,  activity.getResources().getText(R.string.texto_stage).toString() + separador + new Formatter().format("%d", stage_num), vbom);
				}
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				if(stage_num == 15)
				{
					texto_level = new Text(utilidades.game_info.width/2, utilidades.game_info.height * 0.92f, resourcesManager.font_game_2, activity.getResources().getText(R.string.texto_level_3).toString(), vbom);
					texto_level_desc = new Text(utilidades.game_info.width/2, utilidades.game_info.height * 0.80f, resourcesManager.font_game_2,  activity.getResources().getText(R.string.texto_level_3_desc).toString(), vbom);
					texto_stage = new Text(utilidades.game_info.width/2, utilidades.game_info.height * 0.22f, resourcesManager.font_hud_2,  activity.getResources().getText(R.string.texto_stage).toString() + separador + new Formatter().format("%d", stage_num), vbom);
				}
				else
				{
					texto_level = new Text(utilidades.game_info.width/2, pos_texto_level, resourcesManager.font_game_2, activity.getResources().getText(R.string.texto_level_3).toString(), vbom);
					texto_level_desc = new Text(utilidades.game_info.width/2, pos_texto_level_desc, resourcesManager.font_game_2,  activity.getResources().getText(R.string.texto_level_3_desc).toString(), vbom);
					texto_stage = new Text(utilidades.game_info.width/2, pos_texto_stage, resourcesManager.font_hud_2,  activity.getResources().getText(R.string.texto_stage).toString() + separador + new Formatter().format("%d", stage_num), vbom);
				}
				 
				break;
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				texto_level = new Text(utilidades.game_info.width/2, pos_texto_level, resourcesManager.font_game_2, activity.getResources().getText(R.string.texto_level_4).toString(), vbom);
				texto_level_desc = new Text(utilidades.game_info.width/2, pos_texto_level_desc, resourcesManager.font_game_2,  activity.getResources().getText(R.string.texto_level_4_desc).toString(), vbom);
				texto_stage = new Text(utilidades.game_info.width/2, pos_texto_stage, resourcesManager.font_hud_2,  activity.getResources().getText(R.string.texto_stage).toString() + separador + new Formatter().format("%d", stage_num), vbom);
				break;
		}
		

		
		// Attached after the switch so the same three calls serve every stage branch.
		attachChild(texto_level);
		attachChild(texto_level_desc);
		attachChild(texto_stage);
		
		// The placeholder text reserves room for longer texts set later
		utilidades.texto_loading = new Text(utilidades.game_info.width * 0.60f, utilidades.game_info.height * 0.11f, resourcesManager.font_game_2, "012345678901234567890123456789", vbom);
		utilidades.texto_loading.setText(activity.getResources().getText(R.string.texto_loading).toString());
		// Anchor x 1 makes the position the label's right edge, so the label ends at 60% of the
		// width while the percentage starts at 62% with anchor 0, leaving a small gap between
		// them.
		utilidades.texto_loading.setAnchorCenterX(1);
		attachChild(utilidades.texto_loading);
		
		// Languages with longer loading labels shrink it; any other language keeps scale 1.
		if(utilidades.lang.equalsIgnoreCase("FR"))
		{
			utilidades.texto_loading.setScale(0.59f);
		}
		else if(utilidades.lang.equalsIgnoreCase("HI"))
		{
			utilidades.texto_loading.setScale(0.5f);
		}
		else if(utilidades.lang.equalsIgnoreCase("IT"))
		{
			utilidades.texto_loading.setScale(0.59f);
		}
		else if(utilidades.lang.equalsIgnoreCase("JA"))
		{
			utilidades.texto_loading.setScale(0.65f);
		}
		else if(utilidades.lang.equalsIgnoreCase("IN"))
		{
			utilidades.texto_loading.setScale(0.65f);
		}
		
		utilidades.texto_percent = new Text(utilidades.game_info.width * 0.62f, utilidades.game_info.height * 0.11f, resourcesManager.font_game_2, "012345678901234567890123456789", vbom);
		// Starts at "0%"; the placeholder string above it only sizes the text's capacity.
		utilidades.texto_percent.setText("0%");
		utilidades.texto_percent.setAnchorCenterX(0);
		attachChild(utilidades.texto_percent);
		
		utilidades.texto_pulsa_tecla = new Text(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.11f, resourcesManager.font_naranja_2, "012345678901234567890123456789", vbom);
		// Created hidden and centered on the same row as the loading label and percentage.
		utilidades.texto_pulsa_tecla.setVisible(false);
		utilidades.texto_pulsa_tecla.setText(activity.getResources().getText(R.string.texto_loading_end).toString());
		attachChild(utilidades.texto_pulsa_tecla);
		utilidades.texto_pulsa_tecla.setScale(0.5f);	


			// Pulse range for the prompt: 0.80 to 0.95 by default, 0.50 to 0.65 for HI; each half
			// takes 0.8 s, so one full pulse lasts 1.6 s.
			float escala_1 = 0.80f;
			float escala_2 = 0.95f;

		if(utilidades.lang.equalsIgnoreCase("HI"))
		{
			escala_1 = 0.50f;
			escala_2 = 0.65f;
		}	
		
		// Pulsing scale animation for the "press to continue" text
		modifier_texto = new LoopEntityModifier(new SequenceEntityModifier(
			new ScaleModifier(0.8f, escala_1, escala_2, EaseSineInOut.getInstance()),
			new ScaleModifier(0.8f, escala_2, escala_1, EaseSineInOut.getInstance())));
		utilidades.texto_pulsa_tecla.registerEntityModifier(modifier_texto);
		
		// Total strip width, used below to work out how far the map must scroll.
		float ancho_mapa = ancho_mapa_1 + ancho_mapa_2 + ancho_mapa_3 + ancho_mapa_4;

		// Each left edge is 4.4% of screen width plus the widths before it, e.g. widths 800, 800
		// and 600 put strips at 0.044w, 0.044w+800 and 0.044w+1600.
		if (mapa_1 != null) mapa_1.setPosition(utilidades.game_info.width * 0.044f, utilidades.game_info.height * 0.510f);
		if (mapa_2 != null) mapa_2.setPosition(utilidades.game_info.width * 0.044f + ancho_mapa_1, utilidades.game_info.height * 0.510f);
		if (mapa_3 != null) mapa_3.setPosition(utilidades.game_info.width * 0.044f + ancho_mapa_1 + ancho_mapa_2, utilidades.game_info.height * 0.510f);
		if (mapa_4 != null) mapa_4.setPosition(utilidades.game_info.width * 0.044f + ancho_mapa_1 + ancho_mapa_2 + ancho_mapa_3 , utilidades.game_info.height * 0.510f);

		// mapa was created unconditionally above, so this branch always runs.
		if (mapa != null)
		{
			// Seconds for one sweep in either direction; stage 20 sweeps more slowly at 25.
			float timer = 20;
			if(stage_num == 20)
			{
				timer = 25;
			}
			// A fresh Entity sits at x 0, so ini is 0 here unless something moved it.
			float ini = mapa.getX();

			// Scroll the map back and forth across its full width
			float fin = - (ancho_mapa - utilidades.game_info.width) - 1 * ini;
			// With ini 0, total width 3000 and screen width 1280, fin is -1720. One cycle waits 1
			// s, slides to fin, waits 1 s and slides back, which is 42 s per loop, or 52 s for
			// stage 20. A total narrower than the screen makes fin positive, so the map moves
			// right instead.
			modifier = new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(1f), new MoveXModifier(timer, ini, fin, EaseSineInOut.getInstance()), new DelayModifier(1f), new MoveXModifier(timer, fin,ini, EaseSineInOut.getInstance())));
			mapa.registerEntityModifier(modifier);
		}

	}
	
	@Override
	public void onBackKeyPressed()
	{
		if(utilidades.texturas_cargadas)
		{
			utilidades.cancelar = true;
			utilidades.SonidoBoton();
			SceneManager.getInstance().setLevelSelectorScene();
			disposeScene();
		}
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene()
	{
		if(background != null)
		{
			background.detachSelf();
		}

		if(mapa_1 != null)
		{
			mapa_1.detachSelf();
		}
		if(mapa_2 != null)
		{
			mapa_2.detachSelf();
		}
		if(mapa_3 != null)
		{
			mapa_3.detachSelf();
		}
		if(mapa_4 != null)
		{
			mapa_4.detachSelf();
		}
		if(mapa != null)
		{
			mapa.unregisterEntityModifier(modifier);
			mapa.detachSelf();
		}
		if(marco != null)
		{
			marco.detachSelf();
		}
		
		utilidades.texto_loading.dispose();
		utilidades.texto_percent.dispose();
		utilidades.texto_pulsa_tecla.dispose();
		if(texto_level != null)
		{
			texto_level.dispose();
		}
		if(texto_level_desc != null)
		{
			texto_level_desc.dispose();
		}
		if(texto_stage != null)
		{
			texto_stage.dispose();
		}
		utilidades.texto_pulsa_tecla.unregisterEntityModifier(modifier_texto);
		
		// The loading music fades out on every teardown, whether the scene was left by back key or
		// otherwise.
		utilidades.FadeOutMusicLoading(0.01f);
		
		// The scene detaches itself from its parent before releasing its own resources.
		detachSelf();
		dispose();
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent)
	{
		if(touchEvent.isActionUp() &&  utilidades.texturas_cargadas)
		{
			utilidades.SonidoBoton();
			utilidades.pulsada_tecla = true;
			utilidades.FadeOutMusicLoading(0.01f);
		}
		return false;
	}

}
