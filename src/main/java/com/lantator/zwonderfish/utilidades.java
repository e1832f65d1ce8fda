/*
 * Holds the game's shared global state as static fields, plus the helpers that act on it.
 * Per-difficulty progress, options and achievement flags live in four-slot arrays indexed by
 * difficulty. ActualizaValoresDePreferencias fills these arrays from the default SharedPreferences
 * and ActualizaPreferenciasDeValores writes every one back; ReseteaValores and the option toggles
 * change fields and then call the writer. The music toggles and fade helpers drive the shared
 * Music fields, and each fade runs as an AsyncTask posted to the UI thread of the ResourcesManager
 * activity; the sound helpers play effects only while sound is on. The Facebook helpers open a
 * session and then show a request or feed dialog, and SetFullScreen switches immersive mode.
 */
package com.lantator.zwonderfish;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.android.MMAdView;
import com.lantator.zutilidades.zutilidades;
import com.lantator.zwonderfish.manager.ResourcesManager;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

/**
 * Every member is static, so all screens read and write one shared copy of this state. The
 * four-slot arrays must stay aligned with NIVELES_DIFICULTAD, because every loop below walks that
 * many slots.
 */
public class utilidades {
	/**
	 * Tag passed to zutilidades.Debug when the Facebook login logs the user's first name.
	 */
	public static final String TAG = "Z-Wonder Fish: utilidades";
	public static final int BASE_CAMERA_WIDTH = 800;
	public static final int CAMERA_WIDTH = 540;

	public static final String DEFAULT_FONTS_DIR = "fonts";
	public static final String DEFAULT_GAME_INFO_DIR = "game_info";
	public static final String DEFAULT_INSTRUCCIONES_DIR = "instrucciones";
	public static final String DEFAULT_MENUS_DIR = "menus";
	public static final String DEFAULT_MUSIC_DIR = "music";
	public static final String DEFAULT_PANTALLAS_DIR = "pantallas";
	public static final String DEFAULT_SOUNDS_DIR = "sounds";
	public static final String DEFAULT_SPLASH_SCREEN_DIR = "splash_screen";

	public static int ntexturas;
	public static int ntexturas_cargadas = 0;
	public static boolean texturas_cargadas = false;
	/**
	 * Column count of PERSONAJE_PRIZE and personaje_prize; the load, save and reset loops run f
	 * from 0 to 8 over it.
	 */
	public static final int MAX_PERSONAJES = 9;
	/**
	 * Levels are numbered from 1, so with 21 the level loops run f from 1 to 20, and slot 0 of
	 * each [difficulty][level] array is never loaded, saved or reset. This field is not final but
	 * sizes arrays at class load, so changing it later does not resize them.
	 */
	public static int MAX_LEVELS = 21;
	public static int MAX_SPRITE_GROUPS = 1024;
	public static GoogleAnalytics trackerinstance;
	public static String TRACKER_ID = "YOUR_TRACKER_ID";
	public static Tracker tracker = null;
	
	public static AdView adview_admob = null;
	public static String PUBLICIDAD_ADMOB_ID = "YOUR_ADMOB_BANNER_ID";
	public static InterstitialAd adview_admob_interstitial = null;
	public static String PUBLICIDAD_ADMOB_ID_INTERSTICIAL = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static MMAdView adview_mmedia = null;
	public static String PUBLICIDAD_MMEDIA_APID = "YOUR_MMEDIA_APID";
	
	public static int tipo_publicidad;
	public static int numero_interstitials;
	public static String lang = null;
	public static HUD gameHUD;

	public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1000;
	
	/**
	 * Number of difficulty slots. Each per-difficulty array below holds one entry per slot,
	 * indexed by the NIVEL_DIFICULTAD_ constants 0 to 3, and every load, save and reset loop runs
	 * j over these four.
	 */
	public static final int NIVELES_DIFICULTAD = 4;
	public static final int NIVEL_DIFICULTAD_KIDS = 0;
	public static final int NIVEL_DIFICULTAD_MEDIUM = 1;
	public static final int NIVEL_DIFICULTAD_HARD = 2;
	public static final int NIVEL_DIFICULTAD_CHUCK_NORRIS = 3;
      
	public static int[] muerto_en_primer_nivel = {0,0,0,0};
	
	public static boolean pantallas_de_una [][] = new boolean [NIVELES_DIFICULTAD][MAX_LEVELS];
	
	public static Entity creditos;
	
	public static GameInfo game_info = null;
	public static LevelInfo level_info = null;
	
	public static int level_lives = 0;
	public static int level_lives_adicional = 0;

	public static ProgressBar progress_bar;

	public static boolean tocando = false;
	public static boolean tocando_ant = false;
	
	public static int score_ant = 0;
	public static int estrellas_ant = 0;
	public static int doblones_ant = 0;
	public static int cofres_ant = 0;
	public static int lives_ant = 0;
	
	public static boolean vengo_de_pause = false;
	public static boolean pulsada_tecla = false;
	public static boolean cancelar = false;
	
	public static Text texto_loading = null;
	public static Text texto_pulsa_tecla = null;
	public static Text texto_percent = null;
	
	public static Text shopplayer_doblones_text;
	public static Text shop_doblones_text;
	public static Text[] shopplayer_player_prize_text;
	public static Sprite[] shopplayer_personaje_seleccionado;
	public static Sprite[] shopplayer_player_doblon;
	public static AnimatedSprite[] shopplayer_player;
	
	public static TextMenuItem  text_lives = null;
	public static TextMenuItem  text_doblones = null;
	public static TextMenuItem  text_score = null;
	public static AnimatedSpriteMenuItem anillo = null;
	public static MenuScene menuChildScene = null;
	
	public static TextMenuItem options_google_plus_login_text = null;
	/**
	 * Label of the Facebook option. facebookLogin and facebookLogout call setText on it without a
	 * null check, so the options menu must create it before either runs.
	 */
	public static TextMenuItem options_facebook_login_text = null;
	public static boolean engine_stopped = false;
	
	public static boolean vengo_de_info_google = false;
	public static int info_google_tipo = 0;
	public static final int INFO_GOOGLE_RANKING = 1;
	public static final int INFO_GOOGLE_ACHIEVEMENTS = 2;
	
	public static final int REDES_SOCIALES_SOLO_LOGIN = 0;
	public static final int REDES_SOCIALES_COMPARTIR = 1;
	public static final int REDES_SOCIALES_PUNTUACION = 2;
	
	public static IMenuItem[] play;
	public static IMenuItem[] logro_sin_morir;
	public static IMenuItem[] logro_all_items;
    public static Sound sonido_boton;
    public static Sound sonido_doblon;
    public static Sound sonido_estrella;
    public static Sound sonido_vida_extra;
    public static Sound sonido_game_over;
    public static Sound sonido_muerte;
    public static Sound sonido_level_completed;
    public static Sound sonido_firework;
    public static Sound sonido_sube;
    public static Sound sonido_baja;
    /**
     * Music tracks shared by the toggles and fades. MusicOn, MusicOff, GameMusicOn and
     * GameMusicOff skip a null track, but the fade tasks call their track directly, so it must be
     * loaded before a fade starts.
     */
    public static Music menu_music;
    public static Music story_music;
    public static Music game_music;
    public static Music credits_music;
    public static Music loading_music;
 
	public static final int[] PERSONAJE = {0,0,0,0}; 

	/**
	 * Starting lives per difficulty slot, e.g. 4 on kids and 1 on hard; used as the default when
	 * no value is saved and restored by ReseteaValores.
	 */
	public static final int[] LIVES = {4,2,1,1};
	public static final int[] LIVE_PRIZE = {150,150,150,150};
	public static final int[] LEVEL_PRIZE = {100,100,100,100};
	public static final int[] STARS_PRIZE = {5,5,5,5};
	public static final int[] NSTARS = {10,10,10,10};
	
	public static final int[] SCORE_TIME = {1,1,1,1};
	public static final int[] SCORE_DOBLON = {100,100,100,100};
	public static final int[] SCORE_ESTRELLA = {250,250,250,250};
	/**
	 * A chest scores five coins' worth, so 5 × 100 = 500 points on every difficulty; deriving it
	 * from SCORE_DOBLON keeps the two in step if a coin's value changes.
	 */
	public static final int[] SCORE_COFRE = {5*SCORE_DOBLON[0],5*SCORE_DOBLON[1],5*SCORE_DOBLON[2],5*SCORE_DOBLON[3]};
	public static final int[] SCORE_VIDA_EXTRA = {0,0,0,0};

	public static final int[] DOBLONES_DOBLON = {1,1,1,1};
	public static final int[] DOBLONES_ESTRELLA = {0,0,0,0};
	/**
	 * A chest gives five single-coin rewards: 5 × 1 = 5 coins.
	 */
	public static final int[] DOBLONES_COFRE = {5*DOBLONES_DOBLON[0],5*DOBLONES_DOBLON[1],5*DOBLONES_DOBLON[2],5*DOBLONES_DOBLON[3]};
	public static final int[] DOBLONES_VIDA_EXTRA = {0,0,0,0};
	
	public static final int[] LIVE_PRIZE_INCREMENT = {150,150,150,150};
	public static final int[] LEVEL_PRIZE_INCREMENT = {100,100,100,100};
	public static final int[] STARS_PRIZE_INCREMENT = {0,0,0,0};

	/**
	 * Default price of each of the nine characters, one row per difficulty; column 0 costs 0.
	 * ReseteaValores keeps any 0 it finds in the live copy.
	 */
	public static final int[][] PERSONAJE_PRIZE = {
				{0,5,5,5,10,20,30,145,290},
				{0,5,5,5,10,20,30,145,290},
				{0,5,5,5,10,20,30,145,290},
				{0,5,5,5,10,20,30,145,290}
	};

	public static final int[] MAIN_MENU_NPOMPAS = {50,50,50,50};
	public static final int[] MAIN_MENU_NESTRELLAS = {5,5,5,5};
	public static final int[] MAIN_MENU_NDOBLONES = {5,5,5,5};
	public static final int[] MAIN_MENU_NVIDAS = {0,0,0,0};
	public static final int[] MAIN_MENU_NPECES = {15,15,15,15};

	
	/* IDs de Preferencias */
	
	public static String PREFERENCIAS_INMUNIDAD 					= "preferencias_inmunidad";
	/**
	 * Keys for single global settings, each stored once under its own name with no difficulty
	 * suffix.
	 */
	public static String PREFERENCIAS_VERSION 						= "preferencias_version";
	public static String PREFERENCIAS_NIVEL_DIFICULTAD 				= "preferencias_nivel_dificultad";
	public static String PREFERENCIAS_OPTIONS_MUSICA                = "preferencias_options_musica";
	public static String PREFERENCIAS_OPTIONS_SONIDO                = "preferencias_options_sonido";
	public static String PREFERENCIAS_OPTIONS_CONTROLS_LEFT_UP		= "preferencias_options_controls_left_up";
	public static String PREFERENCIAS_FULL_SCREEN					= "preferencias_full_screen";
	public static String PREFERENCIAS_CONECTADO_GOOGLE				= "preferencias_conectado_google";
	
	/**
	 * Keys ending in an underscore are prefixes with the difficulty index appended, so lives for
	 * slot 2 go under PREFERENCIAS_LIVES + 2, which gives preferencias_lives_2.
	 */
	public static String PREFERENCIAS_PERSONAJE 					= "preferencias_personaje_";
	public static String PREFERENCIAS_LIVES 						= "preferencias_lives_";
	public static String PREFERENCIAS_DOBLONES	 					= "preferencias_doblones_";
	public static String PREFERENCIAS_SCORE	 				    	= "preferencias_score_";
	public static String PREFERENCIAS_LIVE_PRIZE 					= "preferencias_live_prize_";
	public static String PREFERENCIAS_LEVEL_PRIZE 					= "preferencias_level_prize_";
	public static String PREFERENCIAS_STARS_PRIZE 					= "preferencias_stars_prize_";
	/**
	 * Character prices take two suffixes, difficulty then character: slot 1, character 3 gives
	 * preferencias_personaje_prize_1_3.
	 */
	public static String PREFERENCIAS_PERSONAJE_PRIZE               = "preferencias_personaje_prize_";
	
	public static String PREFERENCIAS_LAST_LEVEL_COMPLETED          = "preferencias_last_level_completed_";
	public static String PREFERENCIAS_LEVEL_ANILLO          		= "preferencias_level_anillo_";
	public static String PREFERENCIAS_NCOMPLETADOS          		= "preferencias_ncompletados_";

	/**
	 * Per-level keys append the difficulty and the level joined by an underscore: slot 0, level 5
	 * gives preferencias_logros_level_completed_0_5. This prefix holds the
	 * logros_level_completed_sin_morir flags.
	 */
	public static String PREFERENCIAS_LOGROS_LEVEL_COMPLETED_          = "preferencias_logros_level_completed_";
	public static String PREFERENCIAS_LOGROS_ALL_ITEMS_                = "preferencias_logros_all_items_";

	/**
	 * Flags recording that an achievement was already sent, one key per difficulty slot.
	 */
	public static String PREFERENCIAS_LOGRO_ENVIADO_MUERTO_EN_LA_PRIMERA_ 		  = "preferencias_logro_enviado_muerto_en_la_primera_";
	
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_1_ 			  = "preferencias_logro_enviado_pasar_bloque_1_";
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_2_ 			  = "preferencias_logro_enviado_pasar_bloque_2_";
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_3_ 			  = "preferencias_logro_enviado_pasar_bloque_3_";
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_4_ 			  = "preferencias_logro_enviado_pasar_bloque_4_";
	
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_1_SIN_MORIR_ 	  = "preferencias_logro_enviado_pasar_bloque_1_sin_morir_";
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_2_SIN_MORIR_ 	  = "preferencias_logro_enviado_pasar_bloque_2_sin_morir_";
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_3_SIN_MORIR_ 	  = "preferencias_logro_enviado_pasar_bloque_3_sin_morir_";
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_4_SIN_MORIR_ 	  = "preferencias_logro_enviado_pasar_bloque_4_sin_morir_";

	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_1_ALL_ITEMS_ 	  = "preferencias_logro_enviado_pasar_bloque_1_all_items_";
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_2_ALL_ITEMS_ 	  = "preferencias_logro_enviado_pasar_bloque_2_all_items_";
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_3_ALL_ITEMS_ 	  = "preferencias_logro_enviado_pasar_bloque_3_all_items_";
	public static String PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_4_ALL_ITEMS_ 	  = "preferencias_logro_enviado_pasar_bloque_4_all_items_";
	
	public static String PREFERENCIAS_LOGRO_ENVIADO_TERMINAR_JUEGO_DE_UNA_ 		  = "preferencias_logro_enviado_terminar_juego_de_una_";
	
	public static String PREFERENCIAS_MAIN_MENU_ESTRELLAS 			= "preferencias_main_menu_estrellas_";
	public static String PREFERENCIAS_MAIN_MENU_DOBLONES 			= "preferencias_main_menu_doblones_";
	public static String PREFERENCIAS_MAIN_MENU_VIDAS                 = "preferencias_main_menu_vidas_";
	public static String PREFERENCIAS_MAIN_MENU_PECES                 = "preferencias_main_menu_peces_";

	public static String PREFERENCIAS_DOBLONES_GOOGLE = "preferencias_doblones_google_";
	public static String PREFERENCIAS_SCORE_GOOGLE = "preferencias_score_google_";
	
	/* Valores */
	public static boolean fake_levels 					= false;
	public static boolean show_fps 		           		= false;
	public static boolean inmunidad 					= false;
	public static int version 				        	= 0;
	/**
	 * Same default the loader uses when no difficulty is saved, and the value ReseteaValores
	 * restores.
	 */
	public static int nivel_dificultad 					= NIVEL_DIFICULTAD_MEDIUM;
	public static boolean options_musica              = true;
	public static boolean options_sonido              = true;
	public static boolean options_controls_left_up    = false;
	public static boolean full_screen    			  = false;
	public static int uioptions    			  = 0;
	public static boolean conectado_google = false; 

	public static int[] personaje  = {0,0,0,0};
	/**
	 * The live values start as copies of their tables, so game code can change them without
	 * touching the final defaults, and a reset can copy the defaults back.
	 */
	public static int[] lives  = {LIVES[0],LIVES[1],LIVES[2],LIVES[3]};
	public static int[] doblones = {0,0,0,0};
	public static int[] score = {0,0,0,0};
	public static int[] live_prize  = {LIVE_PRIZE[0], LIVE_PRIZE[1],LIVE_PRIZE[2],LIVE_PRIZE[3]};
	public static int[] level_prize  = {LEVEL_PRIZE[0], LEVEL_PRIZE[1],LEVEL_PRIZE[2],LEVEL_PRIZE[3]};
	public static int[] stars_prize  = {STARS_PRIZE[0], STARS_PRIZE[1],STARS_PRIZE[2],STARS_PRIZE[3]};
	/**
	 * Mutable working copy of PERSONAJE_PRIZE, built entry by entry so edits never reach the final
	 * table. The last three entries of each row are read from row 0, which holds the same numbers
	 * because all four table rows are equal.
	 */
	public static int[][] personaje_prize  = 
	{{PERSONAJE_PRIZE[0][0], PERSONAJE_PRIZE[0][1], PERSONAJE_PRIZE[0][2], 
	 PERSONAJE_PRIZE[0][3], PERSONAJE_PRIZE[0][4], PERSONAJE_PRIZE[0][5], 
	 PERSONAJE_PRIZE[0][6], PERSONAJE_PRIZE[0][7], PERSONAJE_PRIZE[0][8]},

	{PERSONAJE_PRIZE[1][0], PERSONAJE_PRIZE[1][1], PERSONAJE_PRIZE[1][2],
	 PERSONAJE_PRIZE[1][3], PERSONAJE_PRIZE[1][4], PERSONAJE_PRIZE[1][5], 
	 PERSONAJE_PRIZE[0][6], PERSONAJE_PRIZE[0][7], PERSONAJE_PRIZE[0][8]},

	{PERSONAJE_PRIZE[2][0], PERSONAJE_PRIZE[2][1], PERSONAJE_PRIZE[2][2], 
	 PERSONAJE_PRIZE[2][3], PERSONAJE_PRIZE[2][4], PERSONAJE_PRIZE[2][5], 
	 PERSONAJE_PRIZE[0][6], PERSONAJE_PRIZE[0][7], PERSONAJE_PRIZE[0][8]},

	{PERSONAJE_PRIZE[3][0], PERSONAJE_PRIZE[3][1], PERSONAJE_PRIZE[3][2], 
	 PERSONAJE_PRIZE[3][3], PERSONAJE_PRIZE[3][4], PERSONAJE_PRIZE[3][5], 
	 PERSONAJE_PRIZE[0][6], PERSONAJE_PRIZE[0][7], PERSONAJE_PRIZE[0][8]}
	};

	/**
	 * Starts at 0 and is reset to 0. level_anillo instead starts at 1 and returns to 1, both on
	 * reset and when its key is missing.
	 */
	public static int[] last_level_completed = {0,0,0,0};
	public static int[] level_anillo = {1,1,1,1};
    public static int[] ncompletados = {0,0,0,0};
	/**
	 * Indexed [difficulty][level] and sized by MAX_LEVELS at class load; only levels 1 to 20 are
	 * ever read or written.
	 */
	public static boolean logros_level_completed_sin_morir[][] = new boolean [NIVELES_DIFICULTAD][MAX_LEVELS];
	public static boolean logros_level_completed_all_items[][]  = new boolean [NIVELES_DIFICULTAD][MAX_LEVELS];

	/**
	 * Achievement-sent flags, one per difficulty slot. They are loaded and saved, but
	 * ReseteaValores leaves them untouched, so they survive a progress reset.
	 */
	public static boolean logro_enviado_muerto_en_la_primera[] = new boolean[NIVELES_DIFICULTAD];

	public static boolean logro_enviado_pasar_bloque_1[] = new boolean[NIVELES_DIFICULTAD];
	public static boolean logro_enviado_pasar_bloque_2[] = new boolean[NIVELES_DIFICULTAD];
	public static boolean logro_enviado_pasar_bloque_3[] = new boolean[NIVELES_DIFICULTAD];
	public static boolean logro_enviado_pasar_bloque_4[] = new boolean[NIVELES_DIFICULTAD];

	public static boolean logro_enviado_pasar_bloque_1_sin_morir[] = new boolean[NIVELES_DIFICULTAD];
	public static boolean logro_enviado_pasar_bloque_2_sin_morir[] = new boolean[NIVELES_DIFICULTAD];
	public static boolean logro_enviado_pasar_bloque_3_sin_morir[] = new boolean[NIVELES_DIFICULTAD];
	public static boolean logro_enviado_pasar_bloque_4_sin_morir[] = new boolean[NIVELES_DIFICULTAD];

	public static boolean logro_enviado_pasar_bloque_1_all_items[] = new boolean[NIVELES_DIFICULTAD];
	public static boolean logro_enviado_pasar_bloque_2_all_items[] = new boolean[NIVELES_DIFICULTAD];
	public static boolean logro_enviado_pasar_bloque_3_all_items[] = new boolean[NIVELES_DIFICULTAD];
	public static boolean logro_enviado_pasar_bloque_4_all_items[] = new boolean[NIVELES_DIFICULTAD];

	public static boolean logro_enviado_terminar_juego_de_una[] = new boolean[NIVELES_DIFICULTAD];

	public static int main_menu_estrellas[] = {0,0,0,0};
	public static int main_menu_doblones[] = {0,0,0,0};
	public static int main_menu_vidas[] = {0,0,0,0};
	public static int main_menu_peces[] = {0,0,0,0};

	/**
	 * Per-difficulty counters saved separately from doblones and score; they are reset to 0 along
	 * with the rest of the progress.
	 */
	public static int[] doblones_google = {0,0,0,0};
	public static int[] score_google = {0,0,0,0};
	
	/**
	 * First name from the Facebook profile: set after a successful login and cleared on logout.
	 * facebookFeedDialog puts it at the start of the post title.
	 */
	public static String facebook_user = null;

	/**
	 * Copies every stored value into the static fields. A missing key yields the default passed to
	 * getInt or getBoolean, so a first run gets the table values (e.g. lives[0] = 4) and zero or
	 * false elsewhere. Always returns true. It reads the same keys ActualizaPreferenciasDeValores
	 * writes, so a key added to one must be added to the other.
	 */
	public static boolean ActualizaValoresDePreferencias(Context mcontext)
	{
		// The loader and the saver both use the default shared preferences file, so they see the
		// same store.
		SharedPreferences preferencias  = PreferenceManager.getDefaultSharedPreferences(mcontext);
		
	    inmunidad = preferencias.getBoolean(PREFERENCIAS_INMUNIDAD, false);
	    version = preferencias.getInt(PREFERENCIAS_VERSION, 0);
        nivel_dificultad = preferencias.getInt(PREFERENCIAS_NIVEL_DIFICULTAD,NIVEL_DIFICULTAD_MEDIUM);
        options_musica = preferencias.getBoolean(PREFERENCIAS_OPTIONS_MUSICA, true);
        options_sonido = preferencias.getBoolean(PREFERENCIAS_OPTIONS_SONIDO, true);
        options_controls_left_up = preferencias.getBoolean(PREFERENCIAS_OPTIONS_CONTROLS_LEFT_UP, false);
        full_screen = preferencias.getBoolean(PREFERENCIAS_FULL_SCREEN, false);
        conectado_google = preferencias.getBoolean(PREFERENCIAS_CONECTADO_GOOGLE, false);
    	
	    // One pass per difficulty slot; every per-slot key is its prefix plus j.
	    for (int j=0;j<NIVELES_DIFICULTAD;j++)
	    {
	    	personaje[j] = preferencias.getInt(PREFERENCIAS_PERSONAJE + j, PERSONAJE[j]);
	     	lives[j] = preferencias.getInt(PREFERENCIAS_LIVES + j, LIVES[j]);
    	    personaje[j] = preferencias.getInt(PREFERENCIAS_PERSONAJE + j, personaje[j]);
    	    doblones[j] = preferencias.getInt(PREFERENCIAS_DOBLONES + j, 0);
    	    score[j] = preferencias.getInt(PREFERENCIAS_SCORE + j, 0);
    	    live_prize[j] = preferencias.getInt(PREFERENCIAS_LIVE_PRIZE + j, LIVE_PRIZE[j]);
    	    level_prize[j] = preferencias.getInt(PREFERENCIAS_LEVEL_PRIZE + j, LEVEL_PRIZE[j]);
    	    stars_prize[j] = preferencias.getInt(PREFERENCIAS_STARS_PRIZE + j, STARS_PRIZE[j]);
        	// 0 when nothing is saved, matching the initializer and ReseteaValores.
        	last_level_completed[j] = preferencias.getInt(PREFERENCIAS_LAST_LEVEL_COMPLETED + j, 0);
    	    level_anillo[j] = preferencias.getInt(PREFERENCIAS_LEVEL_ANILLO + j, 1);
    	    ncompletados[j] = preferencias.getInt(PREFERENCIAS_NCOMPLETADOS + j, 0);

    
    	    // Nine prices per slot, keyed by slot and character; when no price is stored, the
    	    // default comes from the final table.
    	    for (int f=0;f<MAX_PERSONAJES;f++)
		    {
		    	personaje_prize[j][f] = preferencias.getInt(PREFERENCIAS_PERSONAJE_PRIZE + j + "_" + f, PERSONAJE_PRIZE[j][f]);	    	
		    }
    	    
    	    // Starts at level 1, so slot 0 keeps its initial false.
    	    for (int f=1;f<MAX_LEVELS;f++)
		    {
		    	logros_level_completed_sin_morir[j][f] = preferencias.getBoolean(PREFERENCIAS_LOGROS_LEVEL_COMPLETED_ + j + "_" + f, false);	    	
		    	logros_level_completed_all_items[j][f] = preferencias.getBoolean(PREFERENCIAS_LOGROS_ALL_ITEMS_ + j + "_" + f, false);	    	
		    }    	    
    	    
    	    main_menu_estrellas[j] = preferencias.getInt(PREFERENCIAS_MAIN_MENU_ESTRELLAS + j, 0);
    	    main_menu_doblones[j] = preferencias.getInt(PREFERENCIAS_MAIN_MENU_DOBLONES + j, 0);
    	    main_menu_vidas[j] = preferencias.getInt(PREFERENCIAS_MAIN_MENU_VIDAS + j, 0);
    	    main_menu_peces[j] = preferencias.getInt(PREFERENCIAS_MAIN_MENU_PECES + j, 0);

    	    // The Google counters are stored under their own keys, separate from the local score
    	    // and doblones.
    	    score_google[j] = preferencias.getInt(PREFERENCIAS_SCORE_GOOGLE + j, 0);
    	    doblones_google[j] = preferencias.getInt(PREFERENCIAS_DOBLONES_GOOGLE + j, 0);

    	    logro_enviado_muerto_en_la_primera[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_MUERTO_EN_LA_PRIMERA_ + j, false);
    	    
    	    logro_enviado_pasar_bloque_1[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_1_ + j, false);
    	    logro_enviado_pasar_bloque_2[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_2_ + j, false);
    	    logro_enviado_pasar_bloque_3[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_3_ + j, false);
    	    logro_enviado_pasar_bloque_4[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_4_ + j, false);
	
    	    logro_enviado_pasar_bloque_1_sin_morir[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_1_SIN_MORIR_ + j, false);
    	    logro_enviado_pasar_bloque_2_sin_morir[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_2_SIN_MORIR_ + j, false);
    	    logro_enviado_pasar_bloque_3_sin_morir[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_3_SIN_MORIR_ + j, false);
    	    logro_enviado_pasar_bloque_4_sin_morir[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_4_SIN_MORIR_ + j, false);

    	    logro_enviado_pasar_bloque_1_all_items[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_1_ALL_ITEMS_ + j, false);
    	    logro_enviado_pasar_bloque_2_all_items[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_2_ALL_ITEMS_ + j, false);
    	    logro_enviado_pasar_bloque_3_all_items[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_3_ALL_ITEMS_ + j, false);
    	    logro_enviado_pasar_bloque_4_all_items[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_4_ALL_ITEMS_ + j, false);
  
    	    logro_enviado_terminar_juego_de_una[j] = preferencias.getBoolean(PREFERENCIAS_LOGRO_ENVIADO_TERMINAR_JUEGO_DE_UNA_ + j, false);
	    }

	    return true;
	}
	
	/**
	 * Writes every static field this class persists through one editor, so all changes land in a
	 * single commit: 8 global keys plus 79 per difficulty slot, 324 keys in all. Always returns
	 * true.
	 */
	public static boolean ActualizaPreferenciasDeValores(Context mcontext)
	{
		SharedPreferences preferencias  = PreferenceManager.getDefaultSharedPreferences(mcontext);
		SharedPreferences.Editor editor = preferencias.edit();
		
	    editor.putBoolean(PREFERENCIAS_INMUNIDAD, inmunidad);
		editor.putInt(PREFERENCIAS_VERSION, version);	
        editor.putInt(PREFERENCIAS_NIVEL_DIFICULTAD, nivel_dificultad);
        editor.putBoolean(PREFERENCIAS_OPTIONS_MUSICA, options_musica);
        editor.putBoolean(PREFERENCIAS_OPTIONS_SONIDO, options_sonido);
        editor.putBoolean(PREFERENCIAS_OPTIONS_CONTROLS_LEFT_UP, options_controls_left_up);
        editor.putBoolean(PREFERENCIAS_FULL_SCREEN, full_screen);
        editor.putBoolean(PREFERENCIAS_CONECTADO_GOOGLE, conectado_google);
   
	    // Same slot order and key building as the loader, so every value read there has a matching
	    // write here.
	    for (int j=0;j<NIVELES_DIFICULTAD;j++)
	    {
		    editor.putInt(PREFERENCIAS_PERSONAJE + j, personaje[j]);
		    editor.putInt(PREFERENCIAS_LIVES + j,lives[j]);
		    editor.putInt(PREFERENCIAS_PERSONAJE + j, personaje[j]);
		    editor.putInt(PREFERENCIAS_DOBLONES + j, doblones[j]);
		    editor.putInt(PREFERENCIAS_SCORE + j, score[j]);
		    editor.putInt(PREFERENCIAS_LIVE_PRIZE + j, live_prize[j]);
		    editor.putInt(PREFERENCIAS_LEVEL_PRIZE + j, level_prize[j]);
		    editor.putInt(PREFERENCIAS_STARS_PRIZE + j, stars_prize[j]);
		    editor.putInt(PREFERENCIAS_LAST_LEVEL_COMPLETED + j, last_level_completed[j]);
		    editor.putInt(PREFERENCIAS_LEVEL_ANILLO + j, level_anillo[j]);
		    editor.putInt(PREFERENCIAS_NCOMPLETADOS + j, ncompletados[j]);
		    
		    for (int f=0;f<MAX_PERSONAJES;f++)
		    {
		    	editor.putInt(PREFERENCIAS_PERSONAJE_PRIZE + j + "_" + f, personaje_prize[j][f]);	    	
		    }
		    
		    // Same 1-based level range as the loader, so both sides agree on which keys exist.
		    for (int f=1;f<MAX_LEVELS;f++)
		    {
		    	editor.putBoolean(PREFERENCIAS_LOGROS_LEVEL_COMPLETED_ + j + "_" + f, logros_level_completed_sin_morir[j][f]);	
		    	editor.putBoolean(PREFERENCIAS_LOGROS_ALL_ITEMS_ + j + "_" + f,logros_level_completed_all_items[j][f]);	    	 	    	
		    }
				 	    
		    editor.putInt(PREFERENCIAS_MAIN_MENU_ESTRELLAS + j, main_menu_estrellas[j]);
		    editor.putInt(PREFERENCIAS_MAIN_MENU_DOBLONES + j, main_menu_doblones[j]);
		    editor.putInt(PREFERENCIAS_MAIN_MENU_VIDAS + j, main_menu_vidas[j]);
		    editor.putInt(PREFERENCIAS_MAIN_MENU_PECES + j, main_menu_peces[j]);		

		    editor.putInt(PREFERENCIAS_SCORE_GOOGLE + j, score_google[j]);
		    editor.putInt(PREFERENCIAS_DOBLONES_GOOGLE + j, doblones_google[j]);
	    
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_MUERTO_EN_LA_PRIMERA_ + j, logro_enviado_muerto_en_la_primera[j]);

		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_1_ + j, logro_enviado_pasar_bloque_1[j]);
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_2_ + j, logro_enviado_pasar_bloque_2[j]);
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_3_ + j, logro_enviado_pasar_bloque_3[j]);
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_4_ + j, logro_enviado_pasar_bloque_4[j]);
	
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_1_SIN_MORIR_ + j, logro_enviado_pasar_bloque_1_sin_morir[j]);
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_2_SIN_MORIR_ + j, logro_enviado_pasar_bloque_2_sin_morir[j]);
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_3_SIN_MORIR_ + j, logro_enviado_pasar_bloque_3_sin_morir[j]);
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_4_SIN_MORIR_ + j, logro_enviado_pasar_bloque_4_sin_morir[j]);

		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_1_ALL_ITEMS_ + j, logro_enviado_pasar_bloque_1_all_items[j]);
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_2_ALL_ITEMS_ + j, logro_enviado_pasar_bloque_2_all_items[j]);
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_3_ALL_ITEMS_ + j, logro_enviado_pasar_bloque_3_all_items[j]);
		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_PASAR_BLOQUE_4_ALL_ITEMS_ + j, logro_enviado_pasar_bloque_4_all_items[j]);

		    editor.putBoolean(PREFERENCIAS_LOGRO_ENVIADO_TERMINAR_JUEGO_DE_UNA_ + j, logro_enviado_terminar_juego_de_una[j]);
 	    }
		
	    // commit() writes synchronously on the calling thread, and this method returns true
	    // whatever commit() reports.
	    editor.commit();	
		
	    return true;
	}

	/**
	 * Returns progress, and the music, sound and control options, to their defaults on every
	 * difficulty slot, then saves everything. inmunidad, version, full_screen, conectado_google
	 * and all logro_enviado_ flags stay as they are and are written back unchanged.
	 */
	public static boolean ReseteaValores(Context mcontext)
	{
		// The difficulty, music, sound and control options are reset once, outside the per-slot
		// loop.
		nivel_dificultad = NIVEL_DIFICULTAD_MEDIUM;
        options_musica = true;
        options_sonido = true;
        options_controls_left_up = false;
        
	    for (int j=0;j<NIVELES_DIFICULTAD;j++)
	    {
        	personaje[j] = PERSONAJE[j];
	        lives[j] = LIVES[j];
    	    doblones[j] = 0;
    	    score[j] = 0;
	        live_prize[j] = LIVE_PRIZE[j];
			level_prize[j] = LEVEL_PRIZE[j];
			stars_prize[j] = STARS_PRIZE[j];
			last_level_completed[j] = 0;
    	    level_anillo[j] = 1;
    	    ncompletados[j] = 0;

    	    for (int f=0;f<MAX_PERSONAJES;f++)
		    {
    	    	// Only non-zero prices are restored, so a price already at 0 stays 0, while a
    	    	// changed price of 7 for character 1 goes back to the table's 5.
    	    	if (personaje_prize[j][f] != 0)
    	    		personaje_prize[j][f] = PERSONAJE_PRIZE[j][f];	    	
		    }

    	    // Clears the level flags from 1 to 20; slot 0 is not touched, matching the load and
    	    // save loops.
    	    for (int f=1;f<MAX_LEVELS;f++)
		    {
	    		logros_level_completed_sin_morir[j][f] = false;	    	
	    		logros_level_completed_all_items[j][f] = false;	    	
		    }
    	    
    	    main_menu_estrellas[j] = 0;
    	    main_menu_doblones[j] = 0;
    	    main_menu_vidas[j] = 0;
    	    main_menu_peces[j] = 0;
	
    	    score_google[j] = 0;
    	    doblones_google[j] = 0;
	    }
	    
   	    // Saves the reset at once, so a restart does not reload the old progress.
   	    ActualizaPreferenciasDeValores(mcontext);
        
		return true;
	}

	/**
	 * Turns the music option on and starts the menu track if it is loaded and silent. The flag is
	 * saved even when no track exists, and the method returns it, so the result is always true.
	 */
	public static boolean MusicOn(Context mcontext)
	{
	    options_musica = true;
        if (menu_music != null)
        {
	    	if (!menu_music.isPlaying())
	    		menu_music.play();
        }
       	ActualizaPreferenciasDeValores(mcontext); 
       	return options_musica;	
	}

	/**
	 * Mirror of MusicOn: it pauses rather than stops the menu track, so a later play continues
	 * from the same point, and it returns false.
	 */
	public static boolean MusicOff(Context mcontext)
	{
	    options_musica = false;
       	if (menu_music != null)
       	{
	       	if (menu_music.isPlaying())
	       		menu_music.pause();
       	}
      	ActualizaPreferenciasDeValores(mcontext);
       	return options_musica;	
	}

	/**
	 * Same as MusicOn but for game_music. Both pairs share options_musica, so turning music off
	 * during a game also turns it off for the menu.
	 */
	public static boolean GameMusicOn(Context mcontext)
	{
	    options_musica = true;
       	if (game_music != null)
       	{
	    	if (!game_music.isPlaying())
	    		game_music.play();
       	}
       	ActualizaPreferenciasDeValores(mcontext); 
       	return options_musica;	
	}

	public static boolean GameMusicOff(Context mcontext)
	{
	    options_musica = false;
       	if (game_music != null)
       	{
	       	if (game_music.isPlaying())
	       		game_music.pause();
       	}
      	ActualizaPreferenciasDeValores(mcontext);
       	return options_musica;	
	}
	
	/**
	 * Starts a fade-out of menu_music that lasts about one second. The task is posted to the UI
	 * thread because an AsyncTask must be created and executed there, which lets callers on any
	 * thread use this method.
	 */
	public static void FadeOutMusic(final float step)
	{
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() 
			   {
			        new FadeOutMusicThread().execute(step);			   }
			});
	}
	
	/**
	 * Fade-in counterpart. step is the volume change per tick and must be above 0, or the loop in
	 * the task never ends.
	 */
	public static void FadeInMusic(final float step)
	{
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() 
			   {
			        new FadeInMusicThread().execute(step);			   }
			});
		
	}

	/**
	 * Same pattern for story_music; its fade-out ends by stopping the track.
	 */
	public static void FadeOutMusicStory(final float step)
	{
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() 
			   {
			        new FadeOutMusicStoryThread().execute(step);			   }
			});
	}
	
	public static void FadeInMusicStory(final float step)
	{
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() 
			   {
			        new FadeInMusicStoryThread().execute(step);			   }
			});
		
	}

	/**
	 * Fade-out for game_music. When music is on, it releases the track and sets the field to null,
	 * so the track must be reloaded before FadeInMusicGame or another fade.
	 */
	public static void FadeOutMusicGame(final float step)
	{
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() 
			   {
			        new FadeOutMusicGameThread().execute(step);			   }
			});
	}
	
	public static void FadeInMusicGame(final float step)
	{
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() 
			   {
			        new FadeInMusicGameThread().execute(step);			   }
			});
		
	}

	/**
	 * Fade-out for loading_music. It releases and nulls the track only if it is still playing when
	 * the fade ends.
	 */
	public static void FadeOutMusicLoading(final float step)
	{
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() 
			   {
			        new FadeOutMusicLoadingThread().execute(step);			   }
			});
	}
	
	public static void FadeInMusicLoading(final float step)
	{
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() 
			   {
			        new FadeInMusicLoadingThread().execute(step);			   }
			});
		
	}

// fade out y fade in de la música
	
	private static class FadeOutMusicThread extends AsyncTask<Float, Float, Integer> 
	{
        /**
         * Runs off the UI thread. Each tick lowers the volume by step and sleeps step seconds, so
         * about 1/step ticks of step·1000 ms take roughly one second whatever the step; step 0.25
         * gives volumes 0.75, 0.5, 0.25 and 0 with 250 ms sleeps.
         */
        @Override
        protected Integer doInBackground(Float... step) 
        {
		    // Skipped when music is off or the track is not playing, so a paused track is not
		    // faded again; onPostExecute checks the same condition.
		    if (options_musica && utilidades.menu_music.isPlaying())
		    {
			    float f = 1.0f;
		        while (f > 0.0f)
		        {
		          f -= step[0];
		          utilidades.menu_music.setVolume(f);

		          // The cast truncates, so a step under 0.001 sleeps 0 ms and the fade ends almost
		          // at once.
		          SystemClock.sleep((long) (step[0]*1000));
		        }
		    }
			return 0;
			
        }

        @Override
        protected void onProgressUpdate(Float... f) 
        {

        }

        @Override
        protected void onPreExecute() 
        {
        
        }

        /**
         * Runs on the UI thread after the loop. Pausing instead of stopping leaves the track ready
         * for FadeInMusicThread to resume, and its volume stays at 0 until that fade-in raises it.
         */
        @Override
        protected void onPostExecute(Integer result) 
        {
    	    if (options_musica && utilidades.menu_music.isPlaying())
    	    {
    	        utilidades.menu_music.pause();
    	        utilidades.menu_music.setVolume(0.0f);
    	    }
        }
    }

	/**
	 * Raises menu_music from silence to full volume over about one second, resuming it first so
	 * the rise can be heard.
	 */
	private static class FadeInMusicThread extends AsyncTask<Float, Float, Integer> 
	{
        @Override
        protected Integer doInBackground(Float... step) 
        {
		    // Runs only when music is on and the track is not playing, e.g. after
		    // FadeOutMusicThread has paused it.
		    if (options_musica && !utilidades.menu_music.isPlaying())
		    {
		        // resume() restarts playback from the paused position before the first volume
		        // step.
		        utilidades.menu_music.resume();
		        float f = 0.0f;
		        // Stops once f reaches 1; with step 0.25 the volumes are 0.25, 0.5, 0.75 and 1.0.
		        while (f < 1.0f)
		        {
		          f += step[0];
		          utilidades.menu_music.setVolume(f);

		          SystemClock.sleep((long) (step[0]*1000));
		        }
		    }
			return 0;
			
        }

        @Override
        protected void onProgressUpdate(Float... f) 
        {

        }

        @Override
        protected void onPreExecute() 
        {
        	if (options_musica && !utilidades.menu_music.isPlaying())
        	{
        	}
        }

        @Override
        protected void onPostExecute(Integer result) 
        {
        	
        }
    }

	
	/**
	 * Fades story_music out with the same timing as the menu fade, but finishes by stopping the
	 * track, so it ends stopped rather than paused.
	 */
	private static class FadeOutMusicStoryThread extends AsyncTask<Float, Float, Integer> 
	{
        @Override
        protected Integer doInBackground(Float... step) 
        {
		    if (options_musica && utilidades.story_music.isPlaying())
		    {
			    float f = 1.0f;
		        while (f > 0.0f)
		        {
		          f -= step[0];
		          utilidades.story_music.setVolume(f);

		          SystemClock.sleep((long) (step[0]*1000));
		        }
		    }
			return 0;
			
        }

        @Override
        protected void onProgressUpdate(Float... f) 
        {

        }

        @Override
        protected void onPreExecute() 
        {
        
        }

        @Override
        protected void onPostExecute(Integer result) 
        {
    	    // The pause, the silencing and the stop happen only if the track is still playing when
    	    // the fade ends.
    	    if (options_musica && utilidades.story_music.isPlaying())
    	    {
    	        utilidades.story_music.pause();
    	        utilidades.story_music.setVolume(0.0f);
    	        utilidades.story_music.stop();
    	    }
        }
    }

	/**
	 * Fade-in for the story track, with the same timing as the menu one: about 1/step ticks of
	 * step seconds each.
	 */
	private static class FadeInMusicStoryThread extends AsyncTask<Float, Float, Integer> 
	{
        @Override
        protected Integer doInBackground(Float... step) 
        {
		    if (options_musica && !utilidades.story_music.isPlaying())
		    {
		        utilidades.story_music.resume();
		        float f = 0.0f;
		        while (f < 1.0f)
		        {
		          f += step[0];
		          utilidades.story_music.setVolume(f);

		          SystemClock.sleep((long) (step[0]*1000));
		        }
		    }
			return 0;
			
        }

        @Override
        protected void onProgressUpdate(Float... f) 
        {

        }

        @Override
        protected void onPreExecute() 
        {
        	if (options_musica && !utilidades.story_music.isPlaying())
        	{
        	}
        }

        @Override
        protected void onPostExecute(Integer result) 
        {
        	
        }
    }

	/**
	 * Fades game_music out and then frees it; doInBackground matches the menu fade.
	 */
	private static class FadeOutMusicGameThread extends AsyncTask<Float, Float, Integer> 
	{
        @Override
        protected Integer doInBackground(Float... step) 
        {
		    if (options_musica && utilidades.game_music.isPlaying())
		    {
			    float f = 1.0f;
		        while (f > 0.0f)
		        {
		          f -= step[0];
		          utilidades.game_music.setVolume(f);

		          SystemClock.sleep((long) (step[0]*1000));
		        }
		    }
			return 0;
			
        }

        @Override
        protected void onProgressUpdate(Float... f) 
        {

        }

        @Override
        protected void onPreExecute() 
        {
        
        }

        @Override
        protected void onPostExecute(Integer result) 
        {
    	    // The release depends only on the music option. With music on, the track is released
    	    // and nulled even if it had already stopped; with music off, it is kept.
    	    if (options_musica)
    	    {
    	    	if (utilidades.game_music.isPlaying())
    	    	{
	    	        utilidades.game_music.pause();
	    	        utilidades.game_music.setVolume(0.0f);
	    	        utilidades.game_music.stop();
    	    	}
    	        // A released player cannot be used again, so the field is cleared at once, and
    	        // later callers see null, which GameMusicOn skips.
    	        utilidades.game_music.release();
    	        utilidades.game_music = null;
    	    }
        }
    }

	/**
	 * Fade-in for the game track. It needs a non-null game_music, which FadeOutMusicGameThread
	 * sets to null, so the track must be reloaded between the two.
	 */
	private static class FadeInMusicGameThread extends AsyncTask<Float, Float, Integer> 
	{
        @Override
        protected Integer doInBackground(Float... step) 
        {
		    if (options_musica && !utilidades.game_music.isPlaying())
		    {
		        utilidades.game_music.resume();
		        float f = 0.0f;
		        while (f < 1.0f)
		        {
		          f += step[0];
		          utilidades.game_music.setVolume(f);

		          SystemClock.sleep((long) (step[0]*1000));
		        }
		    }
			return 0;
			
        }

        @Override
        protected void onProgressUpdate(Float... f) 
        {

        }

        @Override
        protected void onPreExecute() 
        {
        	if (options_musica && !utilidades.game_music.isPlaying())
        	{
        	}
        }

        @Override
        protected void onPostExecute(Integer result) 
        {
        	
        }
    }

	/**
	 * Fades loading_music out and, if it is still playing at the end, stops, releases and clears
	 * it.
	 */
	private static class FadeOutMusicLoadingThread extends AsyncTask<Float, Float, Integer> 
	{
        @Override
        protected Integer doInBackground(Float... step) 
        {
		    if (options_musica && utilidades.loading_music.isPlaying())
		    {
			    float f = 1.0f;
		        while (f > 0.0f)
		        {
		          f -= step[0];
		          utilidades.loading_music.setVolume(f);

		          SystemClock.sleep((long) (step[0]*1000));
		        }
		    }
			return 0;
			
        }

        @Override
        protected void onProgressUpdate(Float... f) 
        {

        }

        @Override
        protected void onPreExecute() 
        {
        
        }

        @Override
        protected void onPostExecute(Integer result) 
        {
    	    if (options_musica && utilidades.loading_music.isPlaying())
    	    {
    	        utilidades.loading_music.pause();
    	        utilidades.loading_music.setVolume(0.0f);
    	        utilidades.loading_music.stop();
    	        utilidades.loading_music.release();
    	        utilidades.loading_music = null;
    	    }
        }
    }

	/**
	 * Fade-in for the loading track. loading_music must still be assigned, so this cannot follow a
	 * completed FadeOutMusicLoadingThread without a reload.
	 */
	private static class FadeInMusicLoadingThread extends AsyncTask<Float, Float, Integer> 
	{
        @Override
        protected Integer doInBackground(Float... step) 
        {
		    if (options_musica && !utilidades.loading_music.isPlaying())
		    {
		        utilidades.loading_music.resume();
		        float f = 0.0f;
		        while (f < 1.0f)
		        {
		          f += step[0];
		          utilidades.loading_music.setVolume(f);

		          SystemClock.sleep((long) (step[0]*1000));
		        }
		    }
			return 0;
			
        }

        @Override
        protected void onProgressUpdate(Float... f) 
        {

        }

        @Override
        protected void onPreExecute() 
        {
        	if (options_musica && !utilidades.loading_music.isPlaying())
        	{
        	}
        }

        @Override
        protected void onPostExecute(Integer result) 
        {
        	
        }
    }

	/**
	 * Turns sound effects on and saves all preferences, then returns the new flag, so the result
	 * is always true. Only later calls to the Sonido helpers read the flag.
	 */
	public static boolean EffectsOn(Context mcontext)
	{
	    options_sonido = true;
	    ActualizaPreferenciasDeValores(mcontext);
	
	    return options_sonido;	
	}

	/**
	 * Turns effects off, so the Sonido helpers then skip playback; returns false.
	 */
	public static boolean EffectsOff(Context mcontext)
	{
       	options_sonido = false;
		ActualizaPreferenciasDeValores(mcontext);
        
		return options_sonido;	
	}
	
	/**
	 * Plays the button sound only while effects are on, and sonido_boton must be loaded whenever
	 * they are. Always returns true, like every Sonido helper.
	 */
	public static boolean SonidoBoton()
	{
	    if (options_sonido)
	    	sonido_boton.play();
	    
	    return true;
	}
	
	/**
	 * Coin pickup effect, gated by options_sonido in the same way.
	 */
	public static boolean SonidoDoblon()
	{
	    if (options_sonido)
	    	sonido_doblon.play();
	    
	    return true;
	}
	
	public static boolean SonidoEstrella()
	{
	    if (options_sonido)
	    	sonido_estrella.play();
	    
	    return true;
	}
	
	public static boolean SonidoVidaExtra()
	{
	    if (options_sonido)
	    	sonido_vida_extra.play();
	    
	    return true;
	}
	
	/**
	 * Game-over effect; with effects off the call does nothing and still returns true.
	 */
	public static boolean SonidoGameOver()
	{
	    if (options_sonido)
	    	sonido_game_over.play();
	    
	    return true;
	}

	public static boolean SonidoMuerte()
	{
	    if (options_sonido)
	    	sonido_muerte.play();
	    
	    return true;
	}

	/**
	 * Level-completed effect; sonido_level_completed must be loaded if sound is on.
	 */
	public static boolean SonidoLevelCompleted()
	{
	    if (options_sonido)
	    	sonido_level_completed.play();
	    
	    return true;
	}

	public static boolean SonidoFirework()
	{
	    if (options_sonido)
	    	sonido_firework.play();
	    
	    return true;
	}

	public static boolean SonidoSube()
	{
	    if (options_sonido)
	    	sonido_sube.play();
	    
	    return true;
	}
	
	/**
	 * Last of the effect helpers, identical in shape to the others.
	 */
	public static boolean SonidoBaja()
	{
	    if (options_sonido)
	    	sonido_baja.play();
	    
	    return true;
	}
	
	/**
	 * Opens or restores a Facebook session, allowing the login UI, then fetches the user's
	 * profile. tipo decides what follows: REDES_SOCIALES_SOLO_LOGIN only records the login,
	 * REDES_SOCIALES_COMPARTIR opens the request dialog, and REDES_SOCIALES_PUNTUACION opens the
	 * feed dialog with the stage.
	 */
	public static void facebookLogin(final Activity activity, final int tipo, final int score, final int level, final int stage) 
	{	
		Session.openActiveSession(activity, true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state,
					Exception exception) {
				// The status callback runs on each session state change, and each time the session
				// is open a new profile request is sent; other states do nothing.
				if (session.isOpened()) {
					Request.executeMeRequestAsync(session,
							new Request.GraphUserCallback() {

								@Override
								public void onCompleted(GraphUser user,
										Response response) {
									// A null user means the profile request gave no user, and then
									// the name, the label and the dialogs are all left as they
									// were.
									if (user != null) {
										utilidades.facebook_user = user.getFirstName();
										zutilidades.Debug (zutilidades.DEBUG_DEBUG, 0, TAG,"facebookLogin " + utilidades.facebook_user);
										
										// The label switches to the logout text only after the
										// profile arrives, so it shows the login text until then.
										options_facebook_login_text.setText(activity.getResources().getText(R.string.texto_redes_sociales_logout).toString());
										// Any other tipo, including REDES_SOCIALES_SOLO_LOGIN,
										// stops after the label update.
										switch (tipo)
										{
										case REDES_SOCIALES_COMPARTIR:
											facebookRequestDialog (activity);
											break;
										case REDES_SOCIALES_PUNTUACION:
											facebookFeedDialog (activity, score, level, stage);
											break;
										}
									}
								}
							});
				}
			}
		});
	}
	
	/**
	 * Closes the active session and deletes its cached token, so the next facebookLogin asks the
	 * user to log in again. The label and the stored name are reset even when no session exists.
	 */
	public static void facebookLogout(final Activity activity)
	{
		Session activeSession = Session.getActiveSession();
		if (activeSession != null)
				activeSession.closeAndClearTokenInformation();
		options_facebook_login_text.setText(activity.getResources().getText(R.string.texto_redes_sociales_login).toString());
		facebook_user = null;
	}	
	
	public static void facebookRequestDialog (final Activity activity)
	{
		// Shows the Facebook request dialog with the localized sharing text as its message, using
		// whichever session is active; facebookLogin opens that session first on the
		// REDES_SOCIALES_COMPARTIR path.
		String message = activity.getResources().getString(R.string.texto_redes_sociales_compartir);
		Bundle params = new Bundle();
		params.putString("message", message);
		Session facebooksession = Session.getActiveSession();
	 
		WebDialog requestsDialog = (
				new WebDialog.RequestsDialogBuilder(activity,facebooksession, params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
	 
				    @Override
				    public void onComplete(Bundle values,
				        FacebookException error) {
				        if (error != null) {
				            if (error instanceof FacebookOperationCanceledException) {
				                
				            }
				        } else {
				            values.getString("request");
				        }   
				    }
				})
				.build();
		requestsDialog.show();
	}

	/**
	 * Builds a feed post whose title is facebook_user followed by the localized stage-completed
	 * text, with stage inserted into that text by String.format; then shows it on the active
	 * session.
	 */
	public static void facebookFeedDialog (final Activity activity, final int score, final int level, final int stage)
	{
		Session facebooksession = Session.getActiveSession();
 
		WebDialog feedDialog = (
				new WebDialog.FeedDialogBuilder(activity,
					facebooksession))
					.setName(facebook_user + String.format(activity.getResources().getString(R.string.texto_redes_sociales_stage_completed), stage))
					.setCaption("Wonder Fish HD Free")
					.setDescription("The amazing Wonder Fish game")
					.setLink("https://play.google.com/store/apps/details?id=com.lantator.zwonderfish")
					.setPicture("http://images.example/icon.png")
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values,
					FacebookException error) {
					    if (error == null) {
					        values.getString("post_id");
					    } else if (error instanceof FacebookOperationCanceledException) {
					        
					    }
					}
				})
				.build();
		feedDialog.show();
	}
	
	/**
	 * Switches the given activity between immersive full screen and normal system bars. The change
	 * is posted to the UI thread of the ResourcesManager activity because view flags must be set
	 * there. On versions before KitKat nothing happens, and the full_screen field is not changed
	 * here.
	 */
	public static void SetFullScreen(final Activity activity, final boolean status)
	{
		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			   @Override
			   public void run() 
			   {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					{
						if (status){
							
							// Hides the status and navigation bars with IMMERSIVE_STICKY, so a
							// swipe shows them briefly before they hide again. The LAYOUT flags
							// keep content laid out as if the bars were hidden, so it does not
							// shift when they appear.
							int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
							activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
						} else {
							// Keeping only LAYOUT_STABLE clears the hide flags, so the bars come
							// back.
							int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
							activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
						}			
					}				   
				}
			});
	}
	
}
