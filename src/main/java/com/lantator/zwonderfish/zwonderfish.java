/*
 * Runs the game as an AndEngine activity that walks through the engine lifecycle.
 * onCreateEngineOptions resets static game state in utilidades, loads GameInfo, checks Play
 * services, chooses the ad network, sets up analytics, sizes the camera from GameInfo and syncs
 * stored preferences. AndEngine calls onSetContentView after that, and it adds the ad view created
 * there to the layout, so the two must agree on tipo_publicidad. onCreateResources prepares
 * ResourcesManager, onCreateScene shows the splash, and onPopulateScene schedules the menu. The
 * remaining methods forward login results, react to Play Games sign-in, route the back key and
 * pause or resume music.
 */
package com.lantator.zwonderfish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.os.Build;
import android.view.KeyEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.lantator.zutilidades.zutilidades;
import com.lantator.zwonderfish.google.services.GBaseGameActivity;
import com.lantator.zwonderfish.manager.ResourcesManager;
import com.lantator.zwonderfish.manager.SceneManager;

import java.io.IOException;
import java.util.Locale;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.util.adt.align.HorizontalAlign;

public class zwonderfish extends GBaseGameActivity {
    
	private static final String TAG = "Z-Wonder Fish: zwonderfish";
	
	/**
	 * Built in onCreateEngineOptions and handed to ResourcesManager in onCreateResources.
	 */
	BoundCamera camera;
	private ResourcesManager resourcesManager;
	
	int ad_height;
	/**
	 * Application context set in onCreateEngineOptions and used again for strings in
	 * onSignInSucceeded.
	 */
	Context mcontext;
	
	// ===========================================================
    // Activity Methods
    // ===========================================================
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result also goes to the active Facebook Session when one exists, so a Facebook login
		// started from this activity can complete.
		Session session = Session.getActiveSession();
		   if (session != null) {
			   Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		   }
	}
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		int i, j;
		
		utilidades.lang = Locale.getDefault().getLanguage();
		// Clears the per-difficulty counters. The nested loop below starts at j = 1, so column 0
		// of pantallas_de_una keeps its value.
		for(i = 0; i < utilidades.NIVELES_DIFICULTAD; i++)
			utilidades.muerto_en_primer_nivel[i] = 0;
		
		for(i = 0; i < utilidades.NIVELES_DIFICULTAD; i++)
			for(j = 1; j < utilidades.MAX_LEVELS; j++)
				utilidades.pantallas_de_una[i][j] = false;
		
		// GameInfo is built before the camera because the camera takes GameInfo.width and height,
		// which the XML may have overridden.
		utilidades.game_info = new GameInfo(this, utilidades.CAMERA_WIDTH);
		
		mcontext = this.getApplicationContext();
				
		/**
		 * Mirar en que version de google play services estamos
		 */

		int resultcode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mcontext);
		
		// A missing or outdated Play services install only shows the recovery dialog, and startup
		// carries on regardless.
		if(resultcode != ConnectionResult.SUCCESS) {
	        GooglePlayServicesUtil.getErrorDialog(resultcode, this, utilidades.REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
	    }
		
		SharedPreferences preferencias = mcontext.getSharedPreferences("", Context.MODE_PRIVATE);

		zutilidades.ForzarSacarPublicidad(mcontext, "zwonderfish");
		
		// On Froyo or older the ad type is always MMedia. Otherwise the stored type is read after
		// zutilidades.ForzarTipoPublicidad runs, with AdMob as the default.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO)
			utilidades.tipo_publicidad = zutilidades.PUBLICIDAD_MMEDIA;
		else {
			zutilidades.ForzarTipoPublicidad(mcontext, "zwonderfish");
			utilidades.tipo_publicidad = preferencias.getInt(zutilidades.PREFERENCIAS_TIPO_PUBLICIDAD, zutilidades.PUBLICIDAD_ADMOB);
		}
		
		
		utilidades.trackerinstance = GoogleAnalytics.getInstance(mcontext);

		// Get Tracker with the desired configuration.
		utilidades.tracker = utilidades.trackerinstance.newTracker(utilidades.TRACKER_ID);
		
		// Advertising-id collection is turned on only when a tracker was actually created.
		if(utilidades.tracker != null)
			utilidades.tracker.enableAdvertisingIdCollection(true);
		
		// Any type other than MMedia takes the AdMob path. showAd and onSetContentView use the
		// same switch, so they touch the view created here.
		switch(utilidades.tipo_publicidad) {
			case zutilidades.PUBLICIDAD_MMEDIA:
				// --- MMEDIAGROUP ---
				utilidades.adview_mmedia = zutilidades.CreaPublicidadMMedia(mcontext, utilidades.PUBLICIDAD_MMEDIA_APID);
				utilidades.adview_mmedia.setBackgroundColor(0);
				break;
			default:
				// --- Admob ---
				utilidades.adview_admob = zutilidades.CreaPublicidadAdmob(this, utilidades.PUBLICIDAD_ADMOB_ID);
				utilidades.adview_admob.setBackgroundColor(0);
				
				/**
				 * La publicidad intersticial se prepara 1 de cada 5 veces
				 */
				
				utilidades.numero_interstitials = zutilidades.GetNumeroInterstitials(this);
				
				// The interstitial is created only when the count is a multiple of 5, for example
				// 0, 5 or 10. Otherwise adview_admob_interstitial is left untouched.
				if(utilidades.numero_interstitials % 5 == 0)
					utilidades.adview_admob_interstitial = zutilidades.CreaPublicidadAdmobInterstitial(this, utilidades.PUBLICIDAD_ADMOB_ID_INTERSTICIAL);
				
				// --- *** ---
				break;
		}
		
		showAd();
		
		camera = new BoundCamera(0, 0, GameInfo.width, GameInfo.height);
		
		// The first argument requests fullscreen. The fill policy stretches the fixed camera over
		// the whole landscape screen.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), camera);
		engineOptions.getRenderOptions().setDithering(true);
		engineOptions.getAudioOptions().setNeedsMusic(true).setNeedsSound(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		
		utilidades.ActualizaValoresDePreferencias(getApplicationContext());
		
		// The stored version is first loaded from preferences. If it is below 49, the values are
		// reset. The current versionCode then replaces it and everything is written back.
		if(utilidades.version < 49)
			utilidades.ReseteaValores(getApplicationContext());
		
		utilidades.version = zutilidades.VersionCode(getApplicationContext());
		
		utilidades.ActualizaPreferenciasDeValores(getApplicationContext());
				
		return engineOptions;
	}

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		// Caps engine updates at 60 per second.
		return new LimitedFPSEngine(pEngineOptions, 60);
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
		// ResourcesManager must be prepared before its singleton is fetched, and the callback then
		// lets the engine move on to onCreateScene.
		ResourcesManager.prepareManager(mEngine, this, camera, getVertexBufferObjectManager());
		resourcesManager = ResourcesManager.getInstance();
		
		pOnCreateResourcesCallback.onCreateResourcesFinished();
		}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
		mEngine.registerUpdateHandler(new FPSLogger());
		// The callback goes to SceneManager, which reports when the splash scene is ready.
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
		int[] maxTextureSize = new int[1];

		String fabricante = Build.MANUFACTURER;
		String modelo = Build.MODEL;
		
		// Como obtener el tamaño maximo de textura
	    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
	    if(utilidades.tracker != null) {
		    utilidades.tracker.setScreenName("GLES20 Max texture size = " + maxTextureSize[0] + " ("  + fabricante + " "  + modelo + ")");
			utilidades.tracker.send(new HitBuilders.AppViewBuilder().build());
	    }
	 	    
		// conectado_google is set and saved in onSignInSucceeded. When it is true, sign-in is
		// started again on launch.
		if(utilidades.conectado_google)
			resourcesManager.activity.getGameHelper().beginUserInitiatedSignIn();
		
		// A one-shot 0.1 second timer removes itself from the engine and then builds the menu
		// scene, so the splash scene is shown first.
		mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mEngine.unregisterUpdateHandler(pTimerHandler);
				SceneManager.getInstance().createMenuScene();
			}
		}));
		
		pOnPopulateSceneCallback.onPopulateSceneFinished();
		
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Ending the process after destruction means the static state in utilidades and GameInfo
		// starts fresh on the next launch.
		System.exit(0);
		}
	
	@Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        // The back key is routed to whichever scene is current, and the method returns false for
        // every key.
        if(pKeyCode == KeyEvent.KEYCODE_BACK) {
        	SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
		}
        
		return false;
	}
	
	private void showAd() {
		// Fades the ad in from transparent to opaque over 400 ms with an accelerating curve.
		// setFillAfter keeps it opaque afterwards.
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(400);
		anim.setFillAfter(true);
		anim.setInterpolator(new AccelerateInterpolator());
		
		switch(utilidades.tipo_publicidad) {
			case zutilidades.PUBLICIDAD_MMEDIA:
				utilidades.adview_mmedia.startAnimation(anim);
				break;
			default:
				utilidades.adview_admob.startAnimation(anim);
				break;
		}
	}
	
	@Override
	protected void onSetContentView() {
		// The layout supplies both the render surface, which is bound to the engine here, and the
		// container the chosen ad view is added to.
		setContentView(R.layout.zwonderfish);
		mRenderSurfaceView = (RenderSurfaceView)findViewById(R.id.rendersurfaceview);
		mRenderSurfaceView.setRenderer(mEngine,this);
		
		RelativeLayout layout_ad = (RelativeLayout)findViewById(R.id.layout_ad);
		
		switch(utilidades.tipo_publicidad) {
			case zutilidades.PUBLICIDAD_MMEDIA:
				layout_ad.addView(utilidades.adview_mmedia);
				break;
			default:
				layout_ad.addView(utilidades.adview_admob);
				break;
		}
		
		// Kept in utilidades so other code can reach the progress bar.
		utilidades.progress_bar = (ProgressBar)findViewById(R.id.progress_bar);
	}
	
	// ===========================================================
    // Callback & Defined Methods
    // ===========================================================
	
	@Override
    public void onSignInSucceeded() {
    	// The flag is saved at once, so onPopulateScene restarts sign-in on later launches.
    	utilidades.conectado_google = true;
    	utilidades.ActualizaPreferenciasDeValores(getApplicationContext());
    	
    	// The menu item is created lazily. Its 31-character placeholder sets the text capacity
    	// that the later setText must fit within.
    	if(utilidades.options_google_plus_login_text == null)
    	    utilidades.options_google_plus_login_text = new TextMenuItem(9999, resourcesManager.font_hud, "0123456789012345678901234567890", new TextOptions(HorizontalAlign.LEFT), getVertexBufferObjectManager());
    	
		utilidades.options_google_plus_login_text.setText(mcontext.getText(R.string.texto_redes_sociales_logout).toString());
		
		// A sign-in started from the Google info screen returns to the menu and then opens the
		// requested screen: the leaderboard for the current difficulty, or achievements.
		// info_google_tipo is then reset to 0.
		if(utilidades.vengo_de_info_google) {
			utilidades.vengo_de_info_google = false;
			SceneManager.getInstance().setMenuScene();
			
			switch(utilidades.info_google_tipo) {
				case utilidades.INFO_GOOGLE_RANKING:
					// A difficulty with no matching case opens no leaderboard.
					switch(utilidades.nivel_dificultad) {
						case utilidades.NIVEL_DIFICULTAD_KIDS:
							resourcesManager.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(resourcesManager.activity.getGameHelper().getApiClient(), resourcesManager.activity.getString(R.string.hall_of_fame_0)), 0);
							break;
						case utilidades.NIVEL_DIFICULTAD_MEDIUM:
							resourcesManager.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(resourcesManager.activity.getGameHelper().getApiClient(), resourcesManager.activity.getString(R.string.hall_of_fame_1)), 0);
							break;
						case utilidades.NIVEL_DIFICULTAD_HARD:
							resourcesManager.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(resourcesManager.activity.getGameHelper().getApiClient(), resourcesManager.activity.getString(R.string.hall_of_fame_2)), 0);
							break;
						default:
							break;
					}
					break;
				case utilidades.INFO_GOOGLE_ACHIEVEMENTS:
					resourcesManager.activity.startActivityForResult(Games.Achievements.getAchievementsIntent(resourcesManager.activity.getGameHelper().getApiClient()), 0);
					break;
				default:
					break;
			}
			
			utilidades.info_google_tipo = 0;
		}
    }
	
	@Override
	public final void onPause() {
		super.onPause();
		// Music is paused only when the music option is on, and only tracks that exist and are
		// playing are paused.
		if (utilidades.options_musica) {
			if (utilidades.menu_music != null && utilidades.menu_music.isPlaying())
				utilidades.menu_music.pause();

			if (utilidades.game_music != null && utilidades.game_music.isPlaying())
				utilidades.game_music.pause();
			
			if (utilidades.story_music != null && utilidades.story_music.isPlaying())
				utilidades.story_music.pause();
			
			if (utilidades.credits_music != null && utilidades.credits_music.isPlaying())
				utilidades.credits_music.pause();
			
			if (utilidades.loading_music != null && utilidades.loading_music.isPlaying())
				utilidades.loading_music.pause();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// With music enabled, every existing track that is not playing is started, whether or not
		// onPause paused it.
		if (utilidades.options_musica) {
			if (utilidades.menu_music != null && !utilidades.menu_music.isPlaying())
				utilidades.menu_music.play();

			if (utilidades.game_music != null && !utilidades.game_music.isPlaying())
				utilidades.game_music.play();
			
			if (utilidades.story_music != null && !utilidades.story_music.isPlaying())
				utilidades.story_music.play();
			
			if (utilidades.credits_music != null && !utilidades.credits_music.isPlaying())
				utilidades.credits_music.play();
			
			if (utilidades.loading_music != null && !utilidades.loading_music.isPlaying())
				utilidades.loading_music.play();
		}
	}
}
