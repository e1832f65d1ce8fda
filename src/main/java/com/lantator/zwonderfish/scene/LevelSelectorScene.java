/*
 * Builds the level map from a background sprite and a MenuScene child holding a shop button, one
 * play button per level, two achievement stars per level, an animated ring, and counters for
 * lives, doubloons and score. The created items and arrays live in static fields of utilidades, so
 * each createScene call replaces them, and other code reading them sees the latest build. Every
 * flag and counter is read at the index utilidades.nivel_dificultad, so the map shows the current
 * difficulty. Clicks reach onMenuItemClicked, which dispatches on the item ID: level numbers start
 * a level, MENU_TIENDA opens the shop, and MENU_FAKE marks decorative items that do nothing.
 */
package com.lantator.zwonderfish.scene;

import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.ResourcesManager;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import java.util.Formatter;
import java.util.Locale;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

public class LevelSelectorScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{
	private static final String TAG = "Z-Wonder Fish: LevelSelectorScene";

	Sprite menu;

	/**
	 * Level buttons use their level number as ID, so these two IDs must differ from every level
	 * number to keep the switch in onMenuItemClicked unambiguous.
	 */
	private final int MENU_TIENDA = 1000;
	private final int MENU_FAKE = 9999;

	@Override
	public void createScene(String url, int level)
	{
		// Arrays are sized MAX_LEVELS, but levels are numbered from 1, so index 0 is never filled.
		utilidades.play = new IMenuItem[utilidades.MAX_LEVELS];
		utilidades.logro_sin_morir = new IMenuItem[utilidades.MAX_LEVELS];
		utilidades.logro_all_items = new IMenuItem[utilidades.MAX_LEVELS];
		createBackground();
		createMenuChildScene();
	}

	@Override
	public void onBackKeyPressed()
	{
		utilidades.SonidoBoton();
		SceneManager.getInstance().setMenuScene();

	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_LEVEL_SELECTOR;
	}

	@Override
	public void disposeScene()
	{
		// The background sprite is detached and disposed before the scene itself is detached and
		// disposed.
		menu.detachSelf();
		menu.dispose();
		this.detachSelf();
		this.dispose();
	}

	private void createBackground()
	{
		menu = new Sprite(0, 0, resourcesManager.menu_level_background_region, vbom)
		{
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera)
			{
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		menu.setPosition(GameInfo.width / 2f, GameInfo.height / 2f);
		attachChild(menu);
	}

	private void createMenuChildScene()
	{
		TextureManager texture_manager = resourcesManager.activity.getTextureManager();

		utilidades.menuChildScene = new MenuScene(camera);
		utilidades.menuChildScene.setPosition(0, 0);

		IMenuItem tienda = new ScaleMenuItemDecorator(new SpriteMenuItem(MENU_TIENDA, 
				resourcesManager.menu_level_tienda_on_region, vbom), 1.1f, 1f);

		for(int i = 1; i < utilidades.MAX_LEVELS; i++)
		{
			// Level play
			if(i <= utilidades.last_level_completed[utilidades.nivel_dificultad] + 1)
			{
				// Playable levels take their sprite from their band of five: levels 1–5 use
				// _00002, 6–10 _00003, 11–15 _00004 and 16–20 _00005.
				if(i >= 1 && i <= 5)
				{
					utilidades.play[i] = new ScaleMenuItemDecorator(new SpriteMenuItem(i, 
							resourcesManager.menu_level_completados_00002_region, vbom), 1.2f, 1f);
				}
				if(i >= 6 && i <= 10)
				{
					utilidades.play[i] = new ScaleMenuItemDecorator(new SpriteMenuItem(i, 
							resourcesManager.menu_level_completados_00003_region, vbom), 1.2f, 1f);
				}
				if(i >= 11 && i <= 15)
				{
					utilidades.play[i] = new ScaleMenuItemDecorator(new SpriteMenuItem(i, 
							resourcesManager.menu_level_completados_00004_region, vbom), 1.2f, 1f);
				}
				if(i >= 16 && i <= 20)
				{
					utilidades.play[i] = new ScaleMenuItemDecorator(new SpriteMenuItem(i, 
							resourcesManager.menu_level_completados_00005_region, vbom), 1.2f, 1f);
				}
			}
			else
			{
				utilidades.play[i] = new ScaleMenuItemDecorator(new SpriteMenuItem(i, 
						resourcesManager.menu_level_completados_00001_region, vbom), 1.2f, 1f);
			}

			// Logro sin morir
			if(utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][i])
			{
				utilidades.logro_sin_morir[i] = new SpriteMenuItem(MENU_FAKE, 
						resourcesManager.menu_level_estrella_llena_region, vbom);
			}
			else
			{
				utilidades.logro_sin_morir[i] = new SpriteMenuItem(MENU_FAKE, 
						resourcesManager.menu_level_estrella_vacia_region, vbom);
			}

			// Logro todos los items
			if(utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][i])
			{
				utilidades.logro_all_items[i] = new SpriteMenuItem(MENU_FAKE, 
						resourcesManager.menu_level_estrella_llena_region, vbom);
			}
			else
			{
				utilidades.logro_all_items[i] = new SpriteMenuItem(MENU_FAKE, 
						resourcesManager.menu_level_estrella_vacia_region, vbom);
			}
		}

		// The ring texture is picked by completed count plus one; with 3 levels completed the name
		// is "anillo_4". Formatting with Locale.ENGLISH keeps ASCII digits whatever the device
		// locale.
		int ncompletados = utilidades.ncompletados[utilidades.nivel_dificultad];
		ncompletados++;

		GameInfo.Texture mi_texture;
		mi_texture = utilidades.game_info.Get("decorations", "anillo_" + new Formatter(Locale.ENGLISH).format("%1d", ncompletados), texture_manager);
		utilidades.anillo = new AnimatedSpriteMenuItem(MENU_FAKE,  mi_texture.region, vbom);
		// Each frame is shown for 66 ms, and the animation loops from frame 0 to the last frame.
		long[] cadencia = new long[mi_texture.frames];
		for(int i = 0; i < cadencia.length; i++)
			cadencia[i] = 66;
		utilidades.anillo.animate(cadencia, 0, mi_texture.frames - 1, true);
		
		
		AnimatedSpriteMenuItem VIDA;
		mi_texture = utilidades.game_info.Get("premios", "vida_extra", texture_manager);
		VIDA = new AnimatedSpriteMenuItem(MENU_FAKE,  mi_texture.region, vbom);
		// AndEngine sizes a Text's buffer from its initial string, so the 20-character digit
		// prefix leaves that much room beyond the current value for later text.
		utilidades.text_lives = new TextMenuItem(MENU_FAKE, resourcesManager.font_game, 
				"01234567890123456789" + utilidades.lives[utilidades.nivel_dificultad], new TextOptions(HorizontalAlign.LEFT), vbom);
		// The life icon gets only frames − 2 durations and loops to frame frames − 3; with 10
		// frames it cycles through frames 0–7 and never shows the last two.
		cadencia = new long[mi_texture.frames - 2];
		for(int i = 0; i < cadencia.length; i++)
			cadencia[i] = 66;
		VIDA.animate(cadencia, 0, mi_texture.frames - 3, true);
		
		AnimatedSpriteMenuItem DOBLON;
		mi_texture = utilidades.game_info.Get("premios", "doblon", texture_manager);
		DOBLON = new AnimatedSpriteMenuItem(MENU_FAKE,  mi_texture.region, vbom);
		utilidades.text_doblones = new TextMenuItem(MENU_FAKE, resourcesManager.font_game, 
				"01234567890123456789" + utilidades.doblones[utilidades.nivel_dificultad], new TextOptions(HorizontalAlign.LEFT), vbom);
		cadencia = new long[mi_texture.frames];
		for(int i = 0; i < cadencia.length; i++)
			cadencia[i] = 66;
		DOBLON.animate(cadencia, 0, mi_texture.frames - 1, true);
		
		AnimatedSpriteMenuItem ESTRELLA;
		mi_texture = utilidades.game_info.Get("premios", "estrella", texture_manager);
		ESTRELLA = new AnimatedSpriteMenuItem(MENU_FAKE,  mi_texture.region, vbom);
		utilidades.text_score = new TextMenuItem(MENU_FAKE, resourcesManager.font_game, 
				"01234567890123456789" + utilidades.score[utilidades.nivel_dificultad], new TextOptions(HorizontalAlign.LEFT), vbom);
		cadencia = new long[mi_texture.frames];
		for(int i = 0; i < cadencia.length; i++)
			cadencia[i] = 66;
		ESTRELLA.animate(cadencia, 0, mi_texture.frames - 1, true);
		
		// Add
		utilidades.menuChildScene.addMenuItem(tienda);
		for(int i = 1; i < utilidades.MAX_LEVELS; i++)
		{
			utilidades.menuChildScene.addMenuItem(utilidades.play[i]);
			utilidades.menuChildScene.addMenuItem(utilidades.logro_sin_morir[i]);
			utilidades.menuChildScene.addMenuItem(utilidades.logro_all_items[i]);
		}
		utilidades.menuChildScene.addMenuItem(utilidades.anillo);
		utilidades.menuChildScene.addMenuItem(VIDA);
		utilidades.menuChildScene.addMenuItem(utilidades.text_lives);
		utilidades.menuChildScene.addMenuItem(DOBLON);
		utilidades.menuChildScene.addMenuItem(utilidades.text_doblones);
		utilidades.menuChildScene.addMenuItem(ESTRELLA);
		utilidades.menuChildScene.addMenuItem(utilidades.text_score);
		
		// buildAnimations runs after every item is added and before the explicit setPosition calls
		// below, so those calls decide where the items end up.
		utilidades.menuChildScene.buildAnimations();
		// With the menu background off, the background sprite attached to the parent scene shows
		// through.
		utilidades.menuChildScene.setBackgroundEnabled(false);

		// Buttons form a ring of screen fractions: 1–3 along the top, 4–7 down the right side,
		// 8–13 along the bottom, 14–17 up the left side, and 18–20 back across the top.
		utilidades.play[1].setPosition(GameInfo.width * .553f, GameInfo.height * .849f);
		utilidades.play[2].setPosition(GameInfo.width * .656f, GameInfo.height * .849f);
		utilidades.play[3].setPosition(GameInfo.width * .759f, GameInfo.height * .839f);
		utilidades.play[4].setPosition(GameInfo.width * .859f, GameInfo.height * .765f);
		utilidades.play[5].setPosition(GameInfo.width * .925f, GameInfo.height * .617f);
		utilidades.play[6].setPosition(GameInfo.width * .925f, GameInfo.height * .381f);
		utilidades.play[7].setPosition(GameInfo.width * .859f, GameInfo.height * .226f);
		utilidades.play[8].setPosition(GameInfo.width * .760f, GameInfo.height * .144f);
		utilidades.play[9].setPosition(GameInfo.width * .657f, GameInfo.height * .129f);
		utilidades.play[10].setPosition(GameInfo.width * .553f, GameInfo.height * .129f);
		utilidades.play[11].setPosition(GameInfo.width * .446f, GameInfo.height * .129f);
		utilidades.play[12].setPosition(GameInfo.width * .343f, GameInfo.height * .129f);
		utilidades.play[13].setPosition(GameInfo.width * .240f, GameInfo.height * .144f);
		utilidades.play[14].setPosition(GameInfo.width * .143f, GameInfo.height * .226f);
		utilidades.play[15].setPosition(GameInfo.width * .076f, GameInfo.height * .381f);
		utilidades.play[16].setPosition(GameInfo.width * .076f, GameInfo.height * .617f);
		utilidades.play[17].setPosition(GameInfo.width * .141f, GameInfo.height * .765f);
		utilidades.play[18].setPosition(GameInfo.width * .240f, GameInfo.height * .839f);
		utilidades.play[19].setPosition(GameInfo.width * .343f, GameInfo.height * .849f);
		utilidades.play[20].setPosition(GameInfo.width * .446f, GameInfo.height * .849f);

		// The ring sits on the centre of the play button at index level_anillo for the current
		// difficulty, so that value must lie between 1 and 20.
		utilidades.anillo.setPosition(utilidades.play[utilidades.level_anillo[utilidades.nivel_dificultad]].getX(),
				utilidades.play[utilidades.level_anillo[utilidades.nivel_dificultad]].getY());
		
		for(int i = 1; i < utilidades.MAX_LEVELS; i++)
		{
			// Star offsets scale with screen width over BASE_CAMERA_WIDTH; at twice the base width
			// the stars sit 24 units left and right of the button and 80 units below it.
			utilidades.logro_sin_morir[i].setPosition(utilidades.play[i].getX() - GameInfo.width * 12 / utilidades.BASE_CAMERA_WIDTH,
					utilidades.play[i].getY() - GameInfo.width * 40 / utilidades.BASE_CAMERA_WIDTH);
			utilidades.logro_all_items[i].setPosition(utilidades.play[i].getX() + GameInfo.width * 12 / utilidades.BASE_CAMERA_WIDTH,
					utilidades.play[i].getY() - GameInfo.width * 40 / utilidades.BASE_CAMERA_WIDTH);
		}
		
		tienda.setPosition(GameInfo.width * .677f, GameInfo.height * .5f);
		
		// An anchor X of 0 makes each counter's position its left edge, so the text grows
		// rightward from 0.27 of the width, beside its icon at 0.22.
		utilidades.text_lives.setAnchorCenterX(0f);
		VIDA.setPosition(GameInfo.width * .220f, GameInfo.height * .623f);
		utilidades.text_lives.setPosition(GameInfo.width * .270f, GameInfo.height * .623f);
		utilidades.text_score.setAnchorCenterX(0f);
		ESTRELLA.setPosition(GameInfo.width * .220f, GameInfo.height * .5f);
		utilidades.text_score.setPosition(GameInfo.width * .270f, GameInfo.height * .5f);
		utilidades.text_doblones.setAnchorCenterX(0f);
		DOBLON.setPosition(GameInfo.width * .220f, GameInfo.height * .377f);
		utilidades.text_doblones.setPosition(GameInfo.width * .270f, GameInfo.height * .377f);
		
		utilidades.menuChildScene.setOnMenuItemClickListener(this);
		setChildScene(utilidades.menuChildScene);
	}

	/**
	 * Returns true for every item, including the decorative MENU_FAKE ones.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) 
	{
		switch(pMenuItem.getID())
		{
		// Level 1 always goes through the story scene, without the unlock check used for other
		// levels.
		case 1:
			utilidades.SonidoBoton();
			// When fake_levels is set, the resources manager gets a fixed remote base address for
			// level files; otherwise its url is null.
			if(utilidades.fake_levels)
				ResourcesManager.getInstance().url = "http://levels.example/editor/archivos_level/";
			else
				ResourcesManager.getInstance().url = null;
			ResourcesManager.getInstance().level = pMenuItem.getID();
			SceneManager.getInstance().loadStoryScene(engine);
			break;
		case MENU_FAKE:
			break;
		case MENU_TIENDA:
			utilidades.SonidoBoton();
			SceneManager.getInstance().setShopScene();
			break;
		default:
			utilidades.SonidoBoton();

			if(utilidades.fake_levels)
				ResourcesManager.getInstance().url = "http://levels.example/editor/archivos_level/";
			else
				ResourcesManager.getInstance().url = null;
			ResourcesManager.getInstance().level = pMenuItem.getID();

			// A locked level still writes its url and level number but loads nothing; with a last
			// completed level of 4, clicking level 6 only plays the sound. Setting fake_levels
			// lets every level load.
			if((pMenuItem.getID() <= utilidades.last_level_completed[utilidades.nivel_dificultad] + 1) || utilidades.fake_levels)
				SceneManager.getInstance().loadGameScene(engine, ResourcesManager.getInstance().url, ResourcesManager.getInstance().level);

			break;
		}
		return true;
	}
}
