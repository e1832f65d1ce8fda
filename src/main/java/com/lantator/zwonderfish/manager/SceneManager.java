package com.lantator.zwonderfish.manager;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.games.Games;
import com.lantator.zutilidades.zutilidades;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.scene.CreditsScene;
import com.lantator.zwonderfish.scene.EndScene;
import com.lantator.zwonderfish.scene.GameOverScene;
import com.lantator.zwonderfish.scene.GameScene;
import com.lantator.zwonderfish.scene.InfoGoogleScene;
import com.lantator.zwonderfish.scene.LevelCompletedScene;
import com.lantator.zwonderfish.scene.LevelSelectorScene;
import com.lantator.zwonderfish.scene.LoadingScene;
import com.lantator.zwonderfish.scene.MainMenuScene;
import com.lantator.zwonderfish.scene.OptionsScene;
import com.lantator.zwonderfish.scene.ShareScene;
import com.lantator.zwonderfish.scene.ShopPlayerScene;
import com.lantator.zwonderfish.scene.ShopScene;
import com.lantator.zwonderfish.scene.SplashScene;
import com.lantator.zwonderfish.scene.StoryScene;
import com.lantator.zwonderfish.utilidades;

import java.util.Formatter;
import java.util.Locale;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.ui.IGameInterface;

// Manejador de las distintas escenas del juego y sus transiciones
public class SceneManager {

	private static final String TAG = "Z-Wonder Fish: SceneManager";

	// ------------------------------------------------
	// TIPOS DE ESCENAS
	// ------------------------------------------------
	public enum SceneType {
		SCENE_SPLASH, SCENE_MENU, SCENE_MENU_OPTIONS, SCENE_MENU_RANKING, SCENE_MENU_CREDITS, SCENE_MENU_SHARE, SCENE_LEVEL_SELECTOR, SCENE_STORY, SCENE_LOADING, SCENE_GAME, SCENE_LEVEL_COMPLETED, SCENE_GAME_OVER, SCENE_SHOP, SCENE_SHOP_PLAYER, SCENE_END, SCENE_INFO_GOOGLE
	}
	// ------------------------------------------------
	// VARIABLES
	// ------------------------------------------------
	private SceneType currentSceneType = SceneType.SCENE_SPLASH;
	private float volume;

	private BaseScene currentScene, splashScene, loadingScene, levelCompletedScene, gameOverScene, shopScene, endScene, infoGoogleScene, menuLevelSelectorScene, menuOptionsScene, menuRankingScene, menuCreditsScene, menuShareScene, storyScene;
	public BaseScene menuScene, gameScene, shopPlayerScene;

	/**
	 * This is read while INSTANCE is built during class initialization. ResourcesManager.engine
	 * must therefore be set before SceneManager is first used, or the field stays null.
	 */
	private Engine engine = ResourcesManager.getInstance().engine;
	private final static SceneManager INSTANCE = new SceneManager();

	
	// --------------------------------------------------
	// METODOS DE ACCESO A LA ESCENA
	// --------------------------------------------------
	
	// fija la escena básica al motor gráfico
	public void setScene(BaseScene scene) {
		// The scene must already be created. A null field makes scene.getSceneType() throw after
		// engine.setScene has already been called. currentScene and currentSceneType always change
		// together here.
		engine.setScene(scene);
		currentScene = scene;
		currentSceneType = scene.getSceneType();
	}

	// Genera escenas según tipo de escena preseleccionada
	public void setScene(SceneType sceneType) {
		// Screen-view tracking is sent before the switch, and only when a tracker exists. An
		// unhandled type leaves the current scene unchanged.
		switch (sceneType) {
		case SCENE_SPLASH:
			setScene(splashScene);
			break;
		case SCENE_MENU:
			setScene(menuScene);
			break;
		case SCENE_MENU_OPTIONS:
			if (utilidades.tracker != null) {
				// Set screen name.
				utilidades.tracker.setScreenName("Escena options");
				// Send a screen view.
				utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
				} 
			setScene(menuOptionsScene);
			break;
		case SCENE_MENU_RANKING:
			if (utilidades.tracker != null) {
				// Set screen name.
				utilidades.tracker.setScreenName("Escena ranking");
				// Send a screen view.
				utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
				}
			setScene(menuRankingScene);
			break;
		case SCENE_MENU_CREDITS:
			if (utilidades.tracker != null) {
				// Set screen name.
				utilidades.tracker.setScreenName("Escena credits");
				// Send a screen view.
				utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
				}
			setScene(menuCreditsScene);
			break;
		case SCENE_MENU_SHARE:
			if (utilidades.tracker != null) {
				// Set screen name.
				utilidades.tracker.setScreenName("Escena share");
				// Send a screen view.
				utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
				}
			setScene(menuShareScene);
			break;
		case SCENE_LEVEL_SELECTOR:
			setScene(menuLevelSelectorScene);
			break;
		case SCENE_STORY:
			setScene(storyScene);
			break;
		case SCENE_LOADING:
			setScene(loadingScene);
			break;
		case SCENE_GAME:
			setScene(gameScene);
			break;
		case SCENE_LEVEL_COMPLETED:
			setScene(levelCompletedScene);
			break;
		case SCENE_GAME_OVER:
			setScene(gameOverScene);
			break;
		case SCENE_SHOP:
			if (utilidades.tracker != null) {
				// Set screen name.
				utilidades.tracker.setScreenName("Escena shop");
				// Send a screen view.
				utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
				}
			setScene(shopScene);
			break;
		case SCENE_SHOP_PLAYER:
			if (utilidades.tracker != null) {
				// Set screen name.
				utilidades.tracker.setScreenName("Escena shop player");
				// Send a screen view.
				utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
				}
			setScene(shopPlayerScene);
			break;
		case SCENE_END:
			if (utilidades.tracker != null) {
				// Set screen name.
				utilidades.tracker.setScreenName("Escena end");
				// Send a screen view.
				utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
				}
			setScene(endScene);
			break;
		case SCENE_INFO_GOOGLE:
			setScene(infoGoogleScene);
			break;
		default:
			break;
		}
	}
	

	// ---------------------------------------------------------
	// OBTENCION DE VARIABLES
	// ---------------------------------------------------------

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	public SceneType getCurrentSceneType() {
		return currentSceneType;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	// ---------------------------------------------------------
	// MANEJO DE ESCENA PRESENTACION ( Solo una vez al principio )
	// ---------------------------------------------------------
	public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		ResourcesManager.getInstance().loadSplashScreen();		
		splashScene = new SplashScene();
		// The callback hands the scene to the engine, so engine.setScene is not called here.
		// currentSceneType keeps its initial SCENE_SPLASH value.
		currentScene = splashScene;
		pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
	}

	/**
	 * Disposing requires splashScene to be non-null, so this can run only once per splash scene.
	 */
	private void disposeSplashScene() {
		ResourcesManager.getInstance().unloadSplashScreen();
		splashScene.disposeScene();
		splashScene = null;

	}

	// ---------------------------------------------------------
	// MANEJO DE ESCENA LOADING
	// ---------------------------------------------------------
	
	private void disposeLoadingScene() {
		ResourcesManager.getInstance().unloadLoadingScene();
		loadingScene.disposeScene();
		loadingScene = null;
	}
	
	
	
	
	// ---------------------------------------------------------
	//MANEJO DE ESCENA MENU (main menu)
	// ---------------------------------------------------------

	public void createMenuScene() {
		
		// Parar motor
		ResourcesManager.getInstance().engine.stop();

		// cargar recursos de menu
		ResourcesManager.getInstance().loadMenuResources();
		
		
		// crear escena 

		menuScene = new MainMenuScene();
		
		// Crear escenas menú diferidamente
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			// This runs later on the UI thread, so the deferred menu fields stay null until it has
			// run. Switching to any of these scene types before then fails in setScene.
			@Override
			public void run() {

				menuLevelSelectorScene = new LevelSelectorScene();
				menuOptionsScene = new OptionsScene();
				menuCreditsScene = new CreditsScene();
				menuShareScene = new ShareScene();
				infoGoogleScene = new InfoGoogleScene();
				shopScene = new ShopScene();
				shopPlayerScene = new ShopPlayerScene();
				
				// arrancar motor de juego
				ResourcesManager.getInstance().engine.start();

				// Quitar progress bar inicial y ir a escena MENU ( main menu )
				utilidades.progress_bar.setVisibility(View.GONE);
				// The menu is switched in before the splash scene is disposed, so the engine never
				// holds a disposed scene. The engine is started again here, after the menu scenes
				// exist, because createMenuScene stopped it before loading resources.
				setScene(SceneType.SCENE_MENU);

				//Destruir escena de presentación
				disposeSplashScene();
			}
		});
		
	}
	
	// destruir escena
	private void disposeMenuScene() {
    	//TODO destruir escena de menú
	}

	// Cargar menú al entrar al juego
	public void loadMenuScene(final Engine mEngine) {
		ResourcesManager.getInstance().loadMenuTextures();
		setScene(SceneType.SCENE_MENU);
	}
	
	public void setMenuScene() {
		setScene(SceneType.SCENE_MENU);
	}


	// ---------------------------------------------------------
	// MANEJO DEL NIVEL (menu de selección de nivel)
	// ---------------------------------------------------------
	
	public boolean UpdateLevelReleased( int ultimo_nivel_desbloqueado ) {
		// Index 0 is not used; levels run from 1 to MAX_LEVELS - 1. Each item is detached,
		// replaced by a new sprite and re-added at its old position, because the sprite region
		// cannot be swapped in place. ultimo_nivel_desbloqueado is not read, and the method always
		// returns true.
		int i;
		for ( i = 1 ; i < utilidades.MAX_LEVELS; i++ ) {
			float posx = utilidades.play[i].getX();
			float posy = utilidades.play[i].getY();
			utilidades.menuChildScene.detachChild(utilidades.play[i]);
			//Si si el nivel está accesible, colorear diferente
			if ( i <= utilidades.last_level_completed[utilidades.nivel_dificultad] + 1) {
				// A level is open up to one past the last completed level. For example, with 3
				// completed, levels 1 to 4 are open. The sprite for an open level is chosen in
				// blocks of five levels. An open level above 20 matches no block and keeps its
				// previous sprite.
				if ( i >= 1 && i <= 5)
					utilidades.play[i] = new ScaleMenuItemDecorator(
							new SpriteMenuItem(i, ResourcesManager.getInstance().menu_level_completados_00002_region, ResourcesManager.getInstance().vbom), 1.2f, 1);
				if ( i >= 6 && i <= 10)
					utilidades.play[i] = new ScaleMenuItemDecorator(
							new SpriteMenuItem(i, ResourcesManager.getInstance().menu_level_completados_00003_region, ResourcesManager.getInstance().vbom), 1.2f, 1);
				if ( i >= 11 && i <= 15)
					utilidades.play[i] = new ScaleMenuItemDecorator(
							new SpriteMenuItem(i, ResourcesManager.getInstance().menu_level_completados_00004_region, ResourcesManager.getInstance().vbom), 1.2f, 1);
				if ( i >= 16 && i <= 20)
					utilidades.play[i] = new ScaleMenuItemDecorator(
							new SpriteMenuItem(i, ResourcesManager.getInstance().menu_level_completados_00005_region, ResourcesManager.getInstance().vbom), 1.2f, 1);
			}
			else {
				utilidades.play[i] = new ScaleMenuItemDecorator(
					new SpriteMenuItem(i, ResourcesManager.getInstance().menu_level_completados_00001_region,ResourcesManager.getInstance().vbom), 1.2f, 1);
			}

			// incluir en hash de niveles
			utilidades.menuChildScene.addMenuItem(utilidades.play[i]);
			utilidades.play[i].setPosition(posx, posy);
		}
		
		// actualiza estrella de sin muerte y de todos los items
		for ( i = 1 ; i < utilidades.MAX_LEVELS; i++ ) {
			float posx = utilidades.logro_sin_morir[i].getX();
			float posy = utilidades.logro_sin_morir[i].getY();
			utilidades.menuChildScene.detachChild(utilidades.logro_sin_morir[i]);
			//Si ha completado logro
			if ( utilidades.logros_level_completed_sin_morir[utilidades.nivel_dificultad][i]) {
				// Id 9999 is shared by all the decorative items (stars and ring).
				utilidades.logro_sin_morir[i] = new SpriteMenuItem(9999, ResourcesManager.getInstance().menu_level_estrella_llena_region,ResourcesManager.getInstance().vbom);
			}
			else {
				utilidades.logro_sin_morir[i] = new SpriteMenuItem(9999, ResourcesManager.getInstance().menu_level_estrella_vacia_region,ResourcesManager.getInstance().vbom);
			}
			// incluir en hash de niveles
			utilidades.menuChildScene.addMenuItem(utilidades.logro_sin_morir[i]);
			utilidades.logro_sin_morir[i].setPosition(posx, posy);

			posx = utilidades.logro_all_items[i].getX();
			posy = utilidades.logro_all_items[i].getY();
			utilidades.menuChildScene.detachChild(utilidades.logro_all_items[i]);
			//Si ha completado logro
			if ( utilidades.logros_level_completed_all_items[utilidades.nivel_dificultad][i]) {
				utilidades.logro_all_items[i] = new SpriteMenuItem(9999, ResourcesManager.getInstance().menu_level_estrella_llena_region,ResourcesManager.getInstance().vbom);
			}
			else {
				utilidades.logro_all_items[i] = new SpriteMenuItem(9999, ResourcesManager.getInstance().menu_level_estrella_vacia_region,ResourcesManager.getInstance().vbom);
			}

			// incluir en hash de niveles
			utilidades.menuChildScene.addMenuItem(utilidades.logro_all_items[i]);
			utilidades.logro_all_items[i].setPosition(posx, posy);
		}
		
		//Si acabas de llegar al último nivel
		float posx = utilidades.play[utilidades.level_anillo[utilidades.nivel_dificultad]].getX();
		float posy = utilidades.play[utilidades.level_anillo[utilidades.nivel_dificultad]].getY();
		utilidades.menuChildScene.detachChild(utilidades.anillo);
		
		// The texture name is one past the completed count. For example, 2 completed loads
		// "anillo_3". Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
		int ncompletados = utilidades.ncompletados[utilidades.nivel_dificultad]+1;
		
		GameInfo.Texture texture = utilidades.game_info.Get("decorations", "anillo_" + new Formatter(Locale.ENGLISH).format("%d", ncompletados), ResourcesManager.getInstance().activity.getTextureManager());
		utilidades.anillo = new AnimatedSpriteMenuItem(9999, texture.region, ResourcesManager.getInstance().vbom);
		utilidades.anillo.setPosition(posx, posy);
		// incluir en menu principal
		utilidades.menuChildScene.addMenuItem(utilidades.anillo);

		
		// Incluye los frames
		long [] cadencia = new long[texture.frames];
		// Each frame lasts 66 ms and the animation loops through every frame. For example, 10
		// frames give a 660 ms cycle.
		long ms = 66;
		for ( i = 0 ; i < cadencia.length; i++ )
			cadencia[i] = ms;
		
		utilidades.anillo.animate(
		    cadencia,
		    0,
		    texture.frames-1,
		    true);
		return true;
	}
	
	// actualiza los valores de lives, doblones, ranking y el menu de selección de nivel con el nivel último completado
	public void setLevelSelectorScene() {
		// Actualiza valores del menú de niveles
		
		if (utilidades.text_lives != null)
			utilidades.text_lives.setText(""+ new Formatter().format("%d", utilidades.lives[utilidades.nivel_dificultad]));
		if (utilidades.text_doblones != null)
			utilidades.text_doblones.setText(""+ new Formatter().format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
		if (utilidades.text_score != null)
			utilidades.text_score.setText(""+ new Formatter().format("%d", utilidades.score[utilidades.nivel_dificultad]));
		// The level buttons, stars and ring are rebuilt synchronously before the scene switch
		// below, so the selector never appears with stale state.
		UpdateLevelReleased(utilidades.last_level_completed[utilidades.nivel_dificultad] + 1 );
		// Actualiza records en google play games
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A score is submitted only if it beats the last one sent and the player is signed
				// in. score_google is updated and saved whenever that holds, even if the
				// difficulty matches none of the three leaderboards.
				if ( utilidades.score[utilidades.nivel_dificultad] > utilidades.score_google[utilidades.nivel_dificultad] && ResourcesManager.getInstance().activity.getGameHelper().isSignedIn()) {
					switch ( utilidades.nivel_dificultad) {
					case utilidades.NIVEL_DIFICULTAD_KIDS:			
					Games.Leaderboards.submitScore(ResourcesManager.getInstance().activity.getGameHelper().getApiClient(),
							ResourcesManager.getInstance().activity.getString(R.string.hall_of_fame_0),
							utilidades.score[utilidades.nivel_dificultad]);
					break;
					case utilidades.NIVEL_DIFICULTAD_MEDIUM:			
						Games.Leaderboards.submitScore(ResourcesManager.getInstance().activity.getGameHelper().getApiClient(),
								ResourcesManager.getInstance().activity.getString(R.string.hall_of_fame_1),
								utilidades.score[utilidades.nivel_dificultad]);
						break;
					case utilidades.NIVEL_DIFICULTAD_HARD:			
						Games.Leaderboards.submitScore(ResourcesManager.getInstance().activity.getGameHelper().getApiClient(),
								ResourcesManager.getInstance().activity.getString(R.string.hall_of_fame_2),
								utilidades.score[utilidades.nivel_dificultad]);
						break;
					}
				utilidades.score_google[utilidades.nivel_dificultad]=utilidades.score[utilidades.nivel_dificultad];
				// salva a preferencias
				utilidades.ActualizaPreferenciasDeValores( ResourcesManager.getInstance().activity.getApplicationContext() );
				}
			}
		});
		
		// Incrementa en 1 la variable interstitial y si numero de interstitial es múltiplo de x saca el interstitial publicitario
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					// incrementa número de interstitials
					utilidades.numero_interstitials = zutilidades.IncrementaNumeroInterstitials( ResourcesManager.getInstance().activity );
					// determina si es multiplo de x                
					int resto = utilidades.numero_interstitials % 5;
					//Sacar interstitial si es el número 5
					if (resto == 0)
					{
						// A missing ad object and an ad that has not finished loading are handled
						// the same way.
						if (utilidades.adview_admob_interstitial != null)
						{
							if ( utilidades.adview_admob_interstitial.isLoaded()) 
							{
								if (utilidades.tracker != null) {
									// Set screen name.
									utilidades.tracker.setScreenName("Sacando interstitial");
									// Send a screen view.
									utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());}
								utilidades.adview_admob_interstitial.show();
							} else
							{
								// decrementa número de interstitials porque no se ha mostrado al jugador pero contabilizado
								utilidades.numero_interstitials = zutilidades.DecrementaNumeroInterstitials( ResourcesManager.getInstance().activity );
								// The counter is stepped back twice, so the next entry lands on a
								// remainder of 4 again and recreates the ad. For example, if 10
								// fails to show and each call steps the counter by one, it drops
								// to 8. The next entry gives 9, which creates the ad, and the one
								// after gives 10, which tries again.
								utilidades.numero_interstitials = zutilidades.DecrementaNumeroInterstitials( ResourcesManager.getInstance().activity );

							}
						} else 
						{
							// decrementa número de interstitials porque no se ha mostrado al jugador pero contabilizado								
							utilidades.numero_interstitials = zutilidades.DecrementaNumeroInterstitials( ResourcesManager.getInstance().activity );
							// With no ad object, the counter is rolled back the same way so that
							// the next entry creates one.
							utilidades.numero_interstitials = zutilidades.DecrementaNumeroInterstitials( ResourcesManager.getInstance().activity );
						}
					} else
						if (resto == 4)
						{       
							// creamos la publicidad de interstitial justo en el inmediato anterior al que se va a cargar
							utilidades.adview_admob_interstitial = zutilidades.CreaPublicidadAdmobInterstitial( 
									ResourcesManager.getInstance().activity,
									utilidades.PUBLICIDAD_ADMOB_ID_INTERSTICIAL);
						}
			}
			});
		
				
		setScene(SceneType.SCENE_LEVEL_SELECTOR);
		// Lanza la musica play
		utilidades.FadeInMusic(0.01f);
	}
	
	// ---------------------------------------------------------
	//MANEJO DE LA ESCENA DE OPCIONES
	// ---------------------------------------------------------

    // Carga escena de opciones
	public void setOptionsScene() {
		setScene(SceneType.SCENE_MENU_OPTIONS);
	}
	
	// ---------------------------------------------------------
	//MANEJO DE LA INFO DE LOGIN GOOGLE PLAY GAMES
	// ---------------------------------------------------------

    // Carga escena de cuenta utilizada de Google play games
	public void setInfoGoogleScene() {
		setScene(SceneType.SCENE_INFO_GOOGLE);
	}
	
	// ---------------------------------------------------------
	//MANEJO DE LA ESCENA DE CREDITOS
	// ---------------------------------------------------------

    // Carga escena de creditos
	public void setCreditsScene() {
		// Credits updates are resumed before the scene is shown.
		if ( utilidades.creditos != null)
			 utilidades.creditos.setIgnoreUpdate(false);
		setScene(SceneType.SCENE_MENU_CREDITS);
	}
	
	// ---------------------------------------------------------
	//MANEJO DE LA ESCENA COMPARTIR
	// ---------------------------------------------------------

    // Carga escena de compartir
	public void setShareScene() {
		setScene(SceneType.SCENE_MENU_SHARE);
	}
	
	// ---------------------------------------------------------
	//MANEJO DE LA ESCENA DE NIVEL COMPLETADO
	// ---------------------------------------------------------

    // Carga escena de nivel completado
	public void setLevelCompletedScene() {
		// A new LevelCompletedScene is built on each call, so it reflects the state at the moment
		// the level ends.
		levelCompletedScene = new LevelCompletedScene();
		setScene(SceneType.SCENE_LEVEL_COMPLETED);
	}

	
	// ---------------------------------------------------------
	//MANEJO DE LA ESCENA DE GAME OVER
	// ---------------------------------------------------------
	public void setGameOverScene() {
		// Built on each call, so its retry text names the level just played.
		gameOverScene = new GameOverScene();
		setScene(SceneType.SCENE_GAME_OVER);
	}
	
	// ---------------------------------------------------------
	//MANEJO DE LA ESCENA DE JUEGO
	// ---------------------------------------------------------
	public void setGameScene() {
		setScene(SceneType.SCENE_GAME);
	}

	// ---------------------------------------------------------
	//MANEJO DE LA ESCENA DE SHOP (compra de extras)
	// ---------------------------------------------------------

    // Compra de extras doblones por compra o visionado de video
	public void setShopScene() {
		// Actualiza la cantidad de doblones
		if (utilidades.shop_doblones_text != null)
			utilidades.shop_doblones_text.setText(""+new Formatter().format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
		// Both shop counters show the doblones for the current difficulty, so neither shop
		// displays an old value.
		if (utilidades.shopplayer_doblones_text != null)
			utilidades.shopplayer_doblones_text.setText(""+new Formatter().format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
		setScene(SceneType.SCENE_SHOP);
	}
	
	// ---------------------------------------------------------
	//MANEJO DE LA ESCENA DE SHOP PLAYER (compra de players)
	// ---------------------------------------------------------

    // Compra de players por doblones
	public void setShopPlayerScene() {
		setScene(SceneType.SCENE_SHOP_PLAYER);
	}

	

	// ---------------------------------------------------------
	//MANEJO DE LA ESCENA DE HISTORIA
	// ---------------------------------------------------------/
	public void loadStoryScene(final Engine mEngine) {
		// Bajar el volumen de la música play
		utilidades.FadeOutMusic(0.01f);
		// StoryScene and EndScene are likewise rebuilt on each call.
		storyScene = new StoryScene();
		setScene(SceneType.SCENE_STORY);
	}
	
	
	// ---------------------------------------------------------
	//MANEJO DE ESCENA FINAL
	// ---------------------------------------------------------		
	public void loadEndScene() {
		endScene = new EndScene();
		setScene(SceneType.SCENE_END);
	}

	// ---------------------------------------------------------
	//MANEJO DE ESCENA LOADING (generar pantalla de loading)
	// ---------------------------------------------------------

    // cargar escena de loading de carga de juego
	// levanta texturas de nivel
	
	public void loadGameScene(final Engine mEngine, String Pantalla, int level) {
		// Bajar el volumen de la música play
		if( level > 1 ) 
			utilidades.FadeOutMusic(0.01f);
		// arrancar loading
		loadingScene = new LoadingScene();
		// The timer polls every 0.5 s and repeats until it unregisters itself. Setting
		// utilidades.cancelar stops it without creating a game scene. Otherwise GameScene is
		// created only once the textures are loaded and the play button has been pressed, so the
		// loading scene stays up until both flags are true.
		setScene(SceneType.SCENE_LOADING);
		// levantar nivel
		ResourcesManager.getInstance().loadGameResources(Pantalla, level);
		// mientras se carga pintar loading animado en el handler
		// crear un timerhandler para que cada 0.5 segundos compruebe si las texturas han sido cargadas
		// si es así entonces crea la escena de juego
		mEngine.registerUpdateHandler(new TimerHandler(0.5f, true, 
		new ITimerCallback() {
		@Override
		public void onTimePassed(TimerHandler pTimerHandler) {
			if( utilidades.cancelar) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
			} else {
				// ¿Están las texturas del próximo nivel cargadas + se ha pulsado el botón jugar?
				if( utilidades.texturas_cargadas && utilidades.pulsada_tecla) {
					// Destruye el handler y crea lo escena de juego
					mEngine.unregisterUpdateHandler(pTimerHandler);
					gameScene = new GameScene();
					setScene(SceneType.SCENE_GAME);
					}
				}
			}
		}));
	}
	
	/**
	 * There are exactly nine characters, and the text and marker arrays must have at least nine
	 * entries. A price of zero or less means the character is owned. In that case the "bought"
	 * text is centred and the coin icon is hidden; otherwise the price is right-anchored next to
	 * the coin.
	 */
	public void UpdateShopPlayerPrizes() {
		for ( int i = 0; i<utilidades.MAX_PERSONAJES; i++)
		{
			if ( utilidades.personaje_prize[utilidades.nivel_dificultad][i] <= 0)
			{
				utilidades.shopplayer_player_prize_text[i].setAnchorCenterX(0.5f);
				utilidades.shopplayer_player_prize_text[i].setText( ResourcesManager.getInstance().activity.getResources().
						 getText(R.string.texto_tienda_players_comprado).toString());
				utilidades.shopplayer_player_doblon[i].setVisible(false);

			} else
			{				
				utilidades.shopplayer_player_prize_text[i].setAnchorCenterX(1.0f);
				utilidades.shopplayer_player_prize_text[i].setText(""+ new Formatter().format("%d", utilidades.personaje_prize[utilidades.nivel_dificultad][i]));
				utilidades.shopplayer_player_doblon[i].setAnchorCenterX(0f);
				utilidades.shopplayer_player_doblon[i].setVisible(true);
			}
			
			// Only the character selected for the current difficulty shows the marker.
			if ( i == utilidades.personaje[utilidades.nivel_dificultad])
			{				
				utilidades.shopplayer_personaje_seleccionado[i].setVisible(true);
			} else
			{
				utilidades.shopplayer_personaje_seleccionado[i].setVisible(false);
			}
		}
			
	}

}
