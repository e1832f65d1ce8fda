/*
 * ResourcesManager is a single shared instance that holds the engine references and every font,
 * texture region and sound the game loads. prepareManager must run first: it stores the engine,
 * activity, camera and vertex buffer manager, and the splash, menu and game loaders all go through
 * activity. loadSplashScreen builds seven outlined fonts, starts the menu music and keeps music
 * and sounds in static fields of utilidades. loadMenuResources packs menu images into four
 * buildable atlases read from a folder named after the screen width. loadGameResources records url
 * and level, which the BaseScene constructor later copies, and hands level textures to a LevelInfo
 * kept in utilidades.level_info.
 */
package com.lantator.zwonderfish.manager;

import android.graphics.Color;

import com.lantator.zwonderfish.LevelInfo;
import com.lantator.zwonderfish.utilidades;
import com.lantator.zwonderfish.zwonderfish;

import java.io.IOException;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class ResourcesManager
{
	private static final String TAG = "Z-Wonder Fish: ResourcesManager";

	//---------------------------------------------
	// OBJETOS
	//---------------------------------------------

	public Engine engine;
	/**
	 * Set by prepareManager. Asset, font, texture, music and sound managers all come from it, so
	 * calling a loader before prepareManager throws NullPointerException.
	 */
	public zwonderfish activity;
	public BoundCamera camera;
	public VertexBufferObjectManager vbom;
	/**
	 * Set by loadGameResources and copied by the BaseScene constructor into createScene. Until
	 * then url is null and level is 0, so the game resources must load before a game scene is
	 * built.
	 */
	public String url;
	public int level;

	//---------------------------------------------
	// VARIAABLES
	//---------------------------------------------

	private static final ResourcesManager INSTANCE = new ResourcesManager();

	// Cargar recursos de las fuentes
	public Font font_game;
	/**
	 * Each Font is paired with the 1024x1024 bilinear atlas its glyphs are rendered into. Both are
	 * created together in loadSplashScreen and stay null before it runs.
	 */
	public ITexture fontTextureGame;
	public Font font_game_2;
	public ITexture fontTextureGame_2;
	public Font font_game_3;
	public ITexture fontTextureGame_3;
	public Font font_hud;
	public ITexture fontTextureHUD;
	public Font font_hud_2;
	public ITexture fontTextureHUD_2;
	public Font font_credits_naranja;
	public ITexture fontCreditsNaranja;
	public Font font_naranja_2;
	public ITexture fontTextureNaranja_2;

	// TextureRegions
	public ITextureRegion menu_options_background_region;
	/**
	 * These regions are created in loadMenuGraphics. They only get atlas coordinates once their
	 * atlas has been built, so they are not drawable before that.
	 */
	public ITextureRegion menu_options_on_region;
	public ITextureRegion menu_options_off_region;
	public ITextureRegion menu_options_controls_left_up_region;
	public ITextureRegion menu_options_controls_left_down_region;
	public ITextureRegion menu_credits_background_region;
	public ITextureRegion menu_level_background_region;
	public ITextureRegion menu_level_tienda_on_region;
	public ITextureRegion menu_level_tienda_off_region;
	/**
	 * Five images loaded from consecutively numbered files into the items atlas.
	 */
	public ITextureRegion menu_level_completados_00001_region;
	public ITextureRegion menu_level_completados_00002_region;
	public ITextureRegion menu_level_completados_00003_region;
	public ITextureRegion menu_level_completados_00004_region;
	public ITextureRegion menu_level_completados_00005_region;
	public ITextureRegion menu_level_estrella_vacia_region;
	public ITextureRegion menu_level_estrella_llena_region;

	// BuildableBitmapTextureAtlas
	private BuildableBitmapTextureAtlas menuOptionsTextureAtlas;
	/**
	 * Private because only loadMenuGraphics, loadMenuTextures and unloadMenuTextures touch them.
	 * The first of these creates and builds them, and the other two reuse those objects.
	 */
	private BuildableBitmapTextureAtlas menuCreditsTextureAtlas;
	private BuildableBitmapTextureAtlas menuLevelTextureAtlas;
	private BuildableBitmapTextureAtlas menuLevelItemsTextureAtlas;

	//---------------------------------------------
	// FUNCIONES FRAGMENTO
	//---------------------------------------------

	/**
	 * Carga las fuentes de las letras y los sonidos.
	 */
	public void loadSplashScreen()
	{

		// Nombre de las fuentes

		String fuente_1;
		// fuente_1 feeds font_game, font_hud and font_credits_naranja. fuente_2 feeds the three
		// "_2" fonts and font_game_3.
		String fuente_2;

		// When utilidades.lang is "HI" in any letter case, both families use font_game.ttf. For
		// any other value the second family switches to font_game_2.ttf.
		if ( utilidades.lang.equalsIgnoreCase("HI") )
		{
			fuente_1 = "font_game.ttf";
			fuente_2 = "font_game.ttf";
		}
		else
		{
			fuente_1 = "font_game.ttf";
			fuente_2 = "font_game_2.ttf";			
		}

		// Fuentes de los elementos del juego
		fontTextureGame = new BitmapTextureAtlas( activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR );
		// The size scales a base of 50 by screen width over BASE_CAMERA_WIDTH, multiplying before
		// dividing. A screen twice the base width gets 100, and one at the base width gets 50. The
		// trailing arguments are antialiasing, white fill, a stroke 1 wide and a black stroke.
		font_game = FontFactory.createStrokeFromAsset( activity.getFontManager(), fontTextureGame, activity.getAssets(), "fonts/" + fuente_1, 50 * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH, true, Color.WHITE, 1, Color.BLACK );
		// Each font is loaded right after it is created, so all of them are ready when
		// loadSplashScreen returns.
		font_game.load();

		// Fuentes de los marcadores del juego
		fontTextureHUD = new BitmapTextureAtlas( activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR );
		// HUD font: base size 30 and a thinner 0.5 stroke than font_game, from the same file.
		font_hud = FontFactory.createStrokeFromAsset( activity.getFontManager(), fontTextureHUD, activity.getAssets(), "fonts/" + fuente_1 , 30 * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH, true, Color.WHITE, 0.5f, Color.BLACK );		
		font_hud.load();

		// Fuentes para los creditos
		fontCreditsNaranja = new BitmapTextureAtlas( activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR );
		// Same size and stroke as font_hud, but with the ARGB fill 0xFFFEAA48 instead of white. It
		// always uses the first font file.
		font_credits_naranja = FontFactory.createStrokeFromAsset( activity.getFontManager(), fontCreditsNaranja, activity.getAssets(), "fonts/" + fuente_1 , 30 * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH, true, 0xFFFEAA48, 0.5f, Color.BLACK );		
		font_credits_naranja.load();

		// Fuentes de los elementos del juego
		fontTextureGame_2 = new BitmapTextureAtlas( activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR );
		// Same size as font_game but with a 0.5 stroke, and taken from fuente_2.
		font_game_2 = FontFactory.createStrokeFromAsset( activity.getFontManager(), fontTextureGame_2, activity.getAssets(), "fonts/" + fuente_2, 50 * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH, true, Color.WHITE, 0.5f, Color.BLACK );
		font_game_2.load();

		// Fuentes de los marcadores del juego
		fontTextureHUD_2 = new BitmapTextureAtlas( activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR );
		font_hud_2 = FontFactory.createStrokeFromAsset( activity.getFontManager(), fontTextureHUD_2, activity.getAssets(), "fonts/" + fuente_2 , 30 * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH, true, Color.WHITE, 0.5f, Color.BLACK );		
		font_hud_2.load();
		
		// Fuentes NARANJA
		fontTextureNaranja_2 = new BitmapTextureAtlas( activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR );
		// Orange counterpart of font_game_2: base size 50, the same ARGB fill as the credits font,
		// and fuente_2.
		font_naranja_2 = FontFactory.createStrokeFromAsset( activity.getFontManager(), fontTextureNaranja_2, activity.getAssets(), "fonts/" + fuente_2, 50 * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH, true, 0xFFFEAA48, 0.5f, Color.BLACK );
		font_naranja_2.load();		

		// Fuentes de los elementos del juego
		fontTextureGame_3 = new BitmapTextureAtlas( activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR );
		// Base size 40. The stroke colour equals the white fill, so the outline does not contrast
		// with the letters.
		font_game_3 = FontFactory.createStrokeFromAsset( activity.getFontManager(), fontTextureGame_3, activity.getAssets(), "fonts/" + fuente_2, 40 * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH, true, Color.WHITE, 0.5f, Color.WHITE );
		font_game_3.load();

		// Musica del menu principal y sonidos
		try
		{
			// The music is created and set to loop whatever the option says. It only starts
			// playing when utilidades.options_musica is true.
			utilidades.menu_music = MusicFactory.createMusicFromAsset( activity.getMusicManager(), activity, "music/menu_music.ogg" );
			utilidades.menu_music.setLooping( true );
			if ( utilidades.options_musica )
			{
				utilidades.menu_music.play();
			}

			// Every effect goes into a static field of utilidades, so scenes read sounds from
			// there rather than from this manager.
			utilidades.sonido_boton = SoundFactory.createSoundFromAsset( activity.getSoundManager(), activity, "sounds/menu_button.mp3" );
			utilidades.sonido_doblon = SoundFactory.createSoundFromAsset( activity.getSoundManager(), activity, "sounds/sonido_doblon.mp3" );
			utilidades.sonido_estrella = SoundFactory.createSoundFromAsset( activity.getSoundManager(), activity, "sounds/sonido_estrella.mp3" );
			utilidades.sonido_vida_extra = SoundFactory.createSoundFromAsset( activity.getSoundManager(), activity, "sounds/sonido_vida_extra.mp3" );
			utilidades.sonido_game_over = SoundFactory.createSoundFromAsset( activity.getSoundManager(), activity, "sounds/sonido_game_over.mp3" );
			utilidades.sonido_muerte = SoundFactory.createSoundFromAsset( activity.getSoundManager(), activity, "sounds/sonido_muerte.mp3" );
			utilidades.sonido_level_completed = SoundFactory.createSoundFromAsset( activity.getSoundManager(), activity, "sounds/sonido_level_completed.mp3" );
			utilidades.sonido_firework = SoundFactory.createSoundFromAsset( activity.getSoundManager(), activity, "sounds/firework.mp3" );
			utilidades.sonido_sube = SoundFactory.createSoundFromAsset( activity.getSoundManager(), activity, "sounds/pez_sube.mp3" );
			utilidades.sonido_baja = SoundFactory.createSoundFromAsset( activity.getSoundManager(), activity, "sounds/pez_baja.mp3" );
		}
		catch( final IOException e )
		{
			// The first failing asset skips all the assignments after it in the try block. Those
			// fields keep their previous values, which are null on the first call, and the method
			// returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * Descarga las fuentes de los sonidos y textos de la pantalla del game menu
	 */
	public void unloadSplashScreen()
	{

	}

	/**
	 * Descarga los recursos del activity loading  screen
	 */
	public void unloadLoadingScene()
	{

	}

	/**
	 * Descarga los recursos de la escena de historia
	 */
	public void unloadStoryScene()
	{

	}

	/**
	 * Carga los recursos gráficos, de sonido y de fuentes del menu del juego en si.
	 */
	public void loadMenuResources()
	{
		// Graphics load first and build their atlases before fonts and audio.
		loadMenuGraphics();
		loadMenuFonts();
		loadMenuAudio();
	}

	/**
	 * Carga los sonidos y efectos.
	 */
	private void loadMenuAudio()
	{

	}

	/**
	 * Carga las fuentes
	 */
	private void loadMenuFonts()
	{		

	}

	/**
	 * Carga las texturas y graficos para los elementos del menu.
	 */
	private void loadMenuGraphics()
	{

		// Background de las opciones
		menuOptionsTextureAtlas = new BuildableBitmapTextureAtlas( activity.getTextureManager(), utilidades.game_info.width, utilidades.game_info.height * 2, TextureOptions.BILINEAR_PREMULTIPLYALPHA );

		// The options atlas is screen width by twice the screen height, holding the background and
		// four button images. Paths start with the width, so a width of 800 reads
		// "800/menus/background_menu_options.jpg".
		menu_options_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuOptionsTextureAtlas, activity, utilidades.game_info.width + "/menus/background_menu_options.jpg" );

		menu_options_on_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuOptionsTextureAtlas, activity, utilidades.game_info.width + "/menus/options_on.png" );

		menu_options_off_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuOptionsTextureAtlas, activity, utilidades.game_info.width + "/menus/options_off.png" );

		menu_options_controls_left_up_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuOptionsTextureAtlas, activity, utilidades.game_info.width + "/menus/options_controls_left_up.png" );

		menu_options_controls_left_down_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuOptionsTextureAtlas, activity, utilidades.game_info.width + "/menus/options_controls_left_down.png" );

		// Background de los creditos
		menuCreditsTextureAtlas = new BuildableBitmapTextureAtlas( activity.getTextureManager(), utilidades.game_info.width, utilidades.game_info.height, TextureOptions.BILINEAR_PREMULTIPLYALPHA );

		// The credits atlas is exactly screen-sized and holds only its background.
		menu_credits_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuCreditsTextureAtlas, activity, utilidades.game_info.width + "/menus/background_menu_credits.jpg" );

		// Background de los niveles de los mundos
		menuLevelTextureAtlas = new BuildableBitmapTextureAtlas( activity.getTextureManager(), utilidades.game_info.width, utilidades.game_info.height, TextureOptions.BILINEAR_PREMULTIPLYALPHA );

		// The level selector background gets its own screen-sized atlas.
		menu_level_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuLevelTextureAtlas, activity, utilidades.game_info.width + "/menus/background_menu_level_selector.jpg" );

		// Items de los niveles de los mundos
		menuLevelItemsTextureAtlas = new BuildableBitmapTextureAtlas( activity.getTextureManager(), utilidades.game_info.width, utilidades.game_info.height, TextureOptions.BILINEAR_PREMULTIPLYALPHA );

		// The items atlas is screen-sized and holds the nine smaller level-selector images that
		// follow.
		menu_level_tienda_on_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuLevelItemsTextureAtlas, activity, utilidades.game_info.width + "/menus/tienda_on.png" );

		menu_level_tienda_off_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuLevelItemsTextureAtlas, activity, utilidades.game_info.width + "/menus/tienda_off.png" );

		menu_level_completados_00001_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuLevelItemsTextureAtlas, activity, utilidades.game_info.width + "/menus/completados_00001.png" );

		menu_level_completados_00002_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuLevelItemsTextureAtlas, activity, utilidades.game_info.width + "/menus/completados_00002.png" );

		menu_level_completados_00003_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuLevelItemsTextureAtlas, activity, utilidades.game_info.width + "/menus/completados_00003.png" );

		menu_level_completados_00004_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuLevelItemsTextureAtlas, activity, utilidades.game_info.width + "/menus/completados_00004.png" );

		menu_level_completados_00005_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuLevelItemsTextureAtlas, activity, utilidades.game_info.width + "/menus/completados_00005.png" );

		menu_level_estrella_vacia_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuLevelItemsTextureAtlas, activity, utilidades.game_info.width + "/menus/estrella_vacia.png" );

		menu_level_estrella_llena_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset( menuLevelItemsTextureAtlas, activity, utilidades.game_info.width + "/menus/estrella_llena.png" );

		try
		{
			// The builder arguments are atlas border spacing 0, spacing between sources 1 and
			// source padding 0, so packed images sit 1 pixel apart. build must precede load,
			// because regions get their positions during the build.
			menuOptionsTextureAtlas.build( new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>( 0, 1, 0 ) );
			menuOptionsTextureAtlas.load();

			menuCreditsTextureAtlas.build( new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>( 0, 1, 0 ) );
			menuCreditsTextureAtlas.load();

			menuLevelTextureAtlas.build( new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>( 0, 1, 0 ) );
			menuLevelTextureAtlas.load();

			menuLevelItemsTextureAtlas.build( new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>( 0, 1, 0 ) );
			menuLevelItemsTextureAtlas.load();
		}
		catch( final ITextureAtlasBuilder.TextureAtlasBuilderException e )
		{
			// A build failure, such as images that do not fit, is logged and swallowed. Any
			// atlases after the failing one in the try block are neither built nor loaded.
			Debug.e( e );
		}
	}

	/**
	 * Carga las texturas de las diferentes partes del menu.
	 */
	public void loadMenuTextures()
	{
		// Reloads atlases already built by loadMenuGraphics, typically after unloadMenuTextures.
		// If loadMenuGraphics never ran, these fields are null.
		menuOptionsTextureAtlas.load();
		menuCreditsTextureAtlas.load();
		menuLevelTextureAtlas.load();
	}

	/**
	 * Descarga todas las texturas de las diferentes partes del menu.
	 */
	public void unloadMenuTextures()
	{
		// Frees the options, credits and level-selector atlases. The atlas objects and their
		// regions stay in place, so loadMenuTextures can bring them back without rebuilding.
		menuOptionsTextureAtlas.unload();
		menuCreditsTextureAtlas.unload();
		menuLevelTextureAtlas.unload();
	}

	/**
	 * Carga los recursos del juego.
	 * @param url Directorio raiz para ficheros de datos
	 * @param level Nivel
	 */
	public void loadGameResources( String url, int level )
	{
		// Stored before loading, so a scene built afterwards picks up this url and level through
		// BaseScene.
		this.level = level;
		this.url = url;
		loadGameGraphics( url, level );
		loadGameFonts( url, level );
		loadGameAudio( url, level );
	}

	private void loadGameGraphics(String url, int level)
	{
		// Each call replaces the shared LevelInfo with a new one for this url and level. Its
		// textures are then loaded through the activity's texture manager.
		utilidades.level_info = new LevelInfo( activity, url, level );
		utilidades.level_info.LoadTextures( activity.getTextureManager() );
	}

	public void unloadGameTextures()
	{
		// Acts on the most recently created LevelInfo, so loadGameResources must have run at least
		// once beforehand.
		utilidades.level_info.UnloadTextures();
	}

	private void loadGameFonts(String url, int level)
	{
		// Fuentes del juego
	}

	private void loadGameAudio(String url, int level)
	{
		// Efectos de sonido
	}

	/**
	 * Fills the shared instance's engine references. It sets neither url nor level, and it must
	 * run before any loader method.
	 */
	public static void prepareManager( Engine engine, zwonderfish activity, BoundCamera camera, VertexBufferObjectManager vbom )
	{
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
	}

	/**
	 * Always returns the instance created when the class is initialised, so every caller shares
	 * the same loaded resources.
	 */
	public static ResourcesManager getInstance()
	{
		return INSTANCE;
	}
}
