/*
 * Builds the options screen as a MenuScene child laid over this scene. It offers toggles for
 * music, sound effects, control layout and difficulty, Google and Facebook login buttons, and an
 * OK button. createMenuChildScene creates every item, adds it, then positions it.
 * onMenuItemClicked dispatches on item IDs. Settings live in static fields of utilidades that
 * other scenes also read. vengo_de_pause decides whether leaving this screen returns to the
 * running game or to the main menu.
 */
package com.lantator.zwonderfish.scene;

import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * Acts as its own click listener, so every tap on an item of menuChildScene arrives at
 * onMenuItemClicked.
 */
public class OptionsScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{
	private static final String TAG = "Z-Wonder Fish: OptionsScene";
	
	private SpriteMenuItem background;
	
	private MenuScene menuChildScene;
	
	private TextMenuItem text_music;
	private TextMenuItem text_sound;
	private TextMenuItem text_controls;
	private TextMenuItem text_dificultad;
	
	private SpriteMenuItem icon_music;
	private SpriteMenuItem icon_sound;
	private SpriteMenuItem icon_controls;
	private SpriteMenuItem icon_dificultad;
	
	private SpriteMenuItem google_plus;
	
	private SpriteMenuItem facebook;
	
	/**
	 * Item IDs matched by the switch in onMenuItemClicked; each clickable item is created with one
	 * of these.
	 */
	private final int OPTIONS_MUSIC = 0;
	private final int OPTIONS_EFFECTS = 1;
	private final int OPTIONS_CONTROLS = 2;
	private final int OPTIONS_NIVEL_DIFICULTAD = 3;
	private final int OPTIONS_BACK = 4;
	private final int OPTIONS_GOOGLEPLUS = 5;
	private final int OPTIONS_FACEBOOK = 6;
	
	/**
	 * Shared ID for display-only items such as the background and the labels; no case handles it,
	 * so taps on them fall to default and return false.
	 */
	private final int OPTIONS_FAKE = 9999;
	
	@Override
	public void createScene(String path,int tamanyo)
	{
		createBackground();
		createMenuChildScene();
	}
	
	@Override
	public void onBackKeyPressed()
	{
		// The click sound plays before the scene changes.
		utilidades.SonidoBoton();
		// When opened from the pause screen, return to the game and show its HUD again. The flag
		// is cleared so that a later visit from the main menu returns to the menu.
		if(utilidades.vengo_de_pause)
		{
			utilidades.vengo_de_pause = false;
	    	SceneManager.getInstance().setGameScene();
	    	utilidades.gameHUD.setVisible(true);
		}
		else
			SceneManager.getInstance().setMenuScene();
	}
	
	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_MENU_OPTIONS;
	}
	
	@Override
	public void disposeScene()
	{
		
	}
	
	private void createBackground()
	{
	}
	
	/**
	 * Creates every item first, then adds them, then sets anchors and positions, because positions
	 * of icons and texts are computed from their paired items' coordinates.
	 */
	private void createMenuChildScene()
	{
		// Scratch holder reused for each texture lookup from game_info below.
		GameInfo.Texture texture = null;
		
		menuChildScene = new MenuScene(camera);
	    menuChildScene.setPosition(0, 0);
	    
		// The background is a menu item so it can be added to the MenuScene first and drawn
		// beneath the rest; its ID keeps taps on it unhandled.
		background = new SpriteMenuItem(OPTIONS_FAKE, resourcesManager.menu_options_background_region, vbom)
		{
	        @Override
	        protected void preDraw(GLState pGLState, Camera pCamera)
	        {
	            super.preDraw(pGLState, pCamera);
	            pGLState.enableDither();
	        }
	    };
	    
	    text_music = new TextMenuItem(OPTIONS_FAKE, resourcesManager.font_hud, activity.getResources().getText(R.string.texto_options_music).toString(), vbom); 
	    text_sound = new TextMenuItem(OPTIONS_FAKE, resourcesManager.font_hud, activity.getResources().getText(R.string.texto_options_sound).toString(), vbom);
	    text_controls = new TextMenuItem(OPTIONS_FAKE, resourcesManager.font_hud, activity.getResources().getText(R.string.texto_options_controls).toString(), vbom);
	    
	    // The placeholder text reserves room for the longest difficulty label
	    text_dificultad = new TextMenuItem(OPTIONS_FAKE, resourcesManager.font_hud, "01234567890123456789", vbom);
	    // Replaces the placeholder with the label of the current level; an unmatched level keeps
	    // the placeholder text.
	    switch(utilidades.nivel_dificultad)
	    {
	    case utilidades.NIVEL_DIFICULTAD_KIDS:
	    	text_dificultad.setText(activity.getResources().getText(R.string.texto_options_nivel_dificultad_0).toString());
	    	break;
	    case utilidades.NIVEL_DIFICULTAD_MEDIUM:
	    	text_dificultad.setText(activity.getResources().getText(R.string.texto_options_nivel_dificultad_1).toString());
	    	break;
	    case utilidades.NIVEL_DIFICULTAD_HARD:
	    	text_dificultad.setText(activity.getResources().getText(R.string.texto_options_nivel_dificultad_2).toString());
	    	break;
	    default:
	    	break;
	    }
	    
	    // Each toggle icon is built from the current saved flag, so it reflects state set in
	    // earlier sessions or scenes.
	    if(utilidades.options_musica)
	    	icon_music = new SpriteMenuItem(OPTIONS_MUSIC, resourcesManager.menu_options_on_region, vbom);
	    else
	    	icon_music = new SpriteMenuItem(OPTIONS_MUSIC, resourcesManager.menu_options_off_region, vbom);
	    
	    if(utilidades.options_sonido)
	    	icon_sound = new SpriteMenuItem(OPTIONS_EFFECTS, resourcesManager.menu_options_on_region, vbom);
	    else
	    	icon_sound = new SpriteMenuItem(OPTIONS_EFFECTS, resourcesManager.menu_options_off_region, vbom);
	    
	    if(utilidades.options_controls_left_up)
	    	icon_controls = new SpriteMenuItem(OPTIONS_CONTROLS, resourcesManager.menu_options_controls_left_up_region, vbom);
	    else
	    	icon_controls = new SpriteMenuItem(OPTIONS_CONTROLS, resourcesManager.menu_options_controls_left_down_region, vbom);
	    icon_controls.setScale(0.9f);
	    
	    // The difficulty icon texture is looked up by level in the "menus" group, using the same
	    // level-to-suffix mapping as the label above.
	    switch(utilidades.nivel_dificultad)
	    {
	    case utilidades.NIVEL_DIFICULTAD_KIDS:
	    	texture = utilidades.game_info.Get("menus", "options_dificultad_0", resourcesManager.activity.getTextureManager());
	    	icon_dificultad = new SpriteMenuItem(OPTIONS_NIVEL_DIFICULTAD, texture.region, vbom);
	    	break;
	    case utilidades.NIVEL_DIFICULTAD_MEDIUM:
	    	texture = utilidades.game_info.Get("menus", "options_dificultad_1", resourcesManager.activity.getTextureManager());
	    	icon_dificultad = new SpriteMenuItem(OPTIONS_NIVEL_DIFICULTAD, texture.region, vbom);
	    	break;
	    case utilidades.NIVEL_DIFICULTAD_HARD:
	    	texture = utilidades.game_info.Get("menus", "options_dificultad_2", resourcesManager.activity.getTextureManager());
	    	icon_dificultad = new SpriteMenuItem(OPTIONS_NIVEL_DIFICULTAD, texture.region, vbom);
	    	break;
	    default:
	    	break;
	    }
	    
	    // The OK button reuses a texture from the "shop" group.
	    texture = utilidades.game_info.Get("shop", "ok", resourcesManager.activity.getTextureManager());
	    final SpriteMenuItem ok = new SpriteMenuItem(OPTIONS_BACK, texture.region, vbom);
	    
	    texture = utilidades.game_info.Get("menus", "redes_sociales_googleplus", resourcesManager.activity.getTextureManager());
	    google_plus = new SpriteMenuItem(OPTIONS_GOOGLEPLUS, texture.region, vbom);
	    
	    // The Google label is stored in utilidades and created only on the first build. Later
	    // builds reuse it with whatever text it last had, such as the login text set in
	    // onMenuItemClicked after sign-out. The 31-character placeholder reserves room for either
	    // label.
	    if(utilidades.options_google_plus_login_text == null)
	    {
	    	utilidades.options_google_plus_login_text = new TextMenuItem(OPTIONS_FAKE, resourcesManager.font_hud, "0123456789012345678901234567890", new TextOptions(HorizontalAlign.LEFT), vbom);
	    	if(utilidades.conectado_google)
	    		utilidades.options_google_plus_login_text.setText(activity.getResources().getText(R.string.texto_redes_sociales_logout).toString());
	    	else
	    		utilidades.options_google_plus_login_text.setText(activity.getResources().getText(R.string.texto_redes_sociales_login).toString()); 
	    }
	    // Hindi labels are shrunk to 0.72 scale.
	    if(utilidades.lang.equalsIgnoreCase("HI"))
	    	utilidades.options_google_plus_login_text.setScale(0.72f);
	    
	    texture = utilidades.game_info.Get("menus", "redes_sociales_facebook", resourcesManager.activity.getTextureManager());
	    facebook = new SpriteMenuItem(OPTIONS_FACEBOOK, texture.region, vbom);
	    
	    // Unlike the Google label, the Facebook label is recreated on every build, and its text is
	    // always set to the login label further down.
	    utilidades.options_facebook_login_text = new TextMenuItem(OPTIONS_FAKE, resourcesManager.font_hud, "0123456789012345678901234567890", new TextOptions(HorizontalAlign.LEFT), vbom);
	    if(utilidades.lang.equalsIgnoreCase("HI"))
	    	utilidades.options_facebook_login_text.setScale(0.72f);
	    
	    // Items are attached in this order, so later ones draw over earlier ones and the
	    // background stays behind.
	    menuChildScene.addMenuItem(background);
	    menuChildScene.addMenuItem(text_music);
	    menuChildScene.addMenuItem(text_sound);
	    menuChildScene.addMenuItem(text_controls);
	    menuChildScene.addMenuItem(text_dificultad);
	    
	    menuChildScene.addMenuItem(icon_music);
	    menuChildScene.addMenuItem(icon_sound);
	    menuChildScene.addMenuItem(icon_controls);
	    menuChildScene.addMenuItem(icon_dificultad);
	    
	    menuChildScene.addMenuItem(ok);
	    
	    menuChildScene.addMenuItem(google_plus);
	    menuChildScene.addMenuItem(utilidades.options_google_plus_login_text);
	    
	    menuChildScene.addMenuItem(facebook);
	    menuChildScene.addMenuItem(utilidades.options_facebook_login_text);
	 
	    menuChildScene.buildAnimations();
	    
	    // Disables the MenuScene's own background fill so it does not cover the parent scene.
	    menuChildScene.setBackgroundEnabled(false);

	    // Icons anchor on their left edge and labels on their right edge. Giving both nearly the
	    // same x makes each label end where its icon begins.
	    icon_music.setAnchorCenterX(0);
	    icon_sound.setAnchorCenterX(0);
	    icon_controls.setAnchorCenterX(0);
	    icon_dificultad.setAnchorCenterX(0);
	    text_music.setAnchorCenterX(1);
	    text_sound.setAnchorCenterX(1);
	    text_controls.setAnchorCenterX(1);
	    text_dificultad.setAnchorCenterX(1);
	    
	    // Centres the background on the screen.
	    background.setPosition(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.5f);
	    
	    // Positions scale with screen size: with a width of 800 and a height of 480, text_music's
	    // right edge sits at x 224, y 384.
	    text_music.setPosition(utilidades.game_info.width * 0.28f, utilidades.game_info.height * 0.8f);
	    text_sound.setPosition(utilidades.game_info.width * 0.63f, utilidades.game_info.height * 0.8f);
	    text_controls.setPosition(utilidades.game_info.width * 0.28f, utilidades.game_info.height * 0.6f);
	    text_dificultad.setPosition(utilidades.game_info.width * 0.63f, utilidades.game_info.height * 0.6f);
	    
	    // Each icon sits 0.002 of the width right of its label's anchor, on the same row: 224 +
	    // 1.6 = 225.6 for a width of 800.
	    icon_music.setPosition(text_music.getX() + utilidades.game_info.width * 0.002f, text_music.getY());
	    icon_sound.setPosition(text_sound.getX() + utilidades.game_info.width * 0.002f, text_sound.getY());
	    icon_controls.setPosition(text_controls.getX() + utilidades.game_info.width * 0.002f, text_controls.getY());
	    icon_dificultad.setPosition(text_dificultad.getX() + utilidades.game_info.width * 0.002f, text_dificultad.getY());
	    
	    ok.setPosition(utilidades.game_info.width * 0.8f, utilidades.game_info.height * 0.2f);
	    
	    // The logo is right-anchored at 0.24 of the width, and its login text starts 0.004 of the
	    // width to the right. The anchor is changed after setPosition, which keeps the position
	    // value but shifts which edge sits on it.
	    google_plus.setPosition(utilidades.game_info.width * 0.24f, utilidades.game_info.height * 0.38f);
	    google_plus.setAnchorCenterX(1);
	    utilidades.options_google_plus_login_text.setPosition(google_plus.getX() + utilidades.game_info.width * 0.004f, google_plus.getY());
	    utilidades.options_google_plus_login_text.setAnchorCenterX(0);
	    
	    facebook.setPosition(utilidades.game_info.width * 0.24f, utilidades.game_info.height * 0.22f);
	    facebook.setAnchorCenterX(1);
	    utilidades.options_facebook_login_text.setPosition(facebook.getX() + utilidades.game_info.width * 0.004f, facebook.getY());
	    utilidades.options_facebook_login_text.setAnchorCenterX(0);
	    utilidades.options_facebook_login_text.setText(activity.getResources().getText(R.string.texto_redes_sociales_login).toString());
	    
	    // Clicks reach onMenuItemClicked only after the listener is registered here.
	    menuChildScene.setOnMenuItemClickListener(this);
	    
	    // Makes the built menu the active child of this scene.
	    setChildScene(menuChildScene);
	}
	
	/**
	 * Returns true for every handled ID, even when nothing changes. Unknown IDs, including
	 * OPTIONS_FAKE, return false.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY)
	{
		GameInfo.Texture texture = null;
		
		switch(pMenuItem.getID())
		{
			case OPTIONS_FACEBOOK:
				// A non-null facebook_user is treated as logged in, so a tap logs out; otherwise
				// it requests a login-only flow with zeroed extra arguments.
				if(utilidades.facebook_user != null)
					utilidades.facebookLogout(resourcesManager.activity);
				else
					utilidades.facebookLogin(resourcesManager.activity, utilidades.REDES_SOCIALES_SOLO_LOGIN, 0, 0, 0);
				return true;
			case OPTIONS_GOOGLEPLUS:
				// When signed in, the label switches to the login text before signOut. The flag is
				// then cleared and preferences are saved so the state persists. When signed out,
				// only sign-in is started and the label is left unchanged.
				if (resourcesManager.activity.getGameHelper().isSignedIn())
				{
					utilidades.options_google_plus_login_text.setText(activity.getResources().getText(R.string.texto_redes_sociales_login).toString());
					resourcesManager.activity.getGameHelper().signOut();
					utilidades.conectado_google = false;
					utilidades.ActualizaPreferenciasDeValores(resourcesManager.activity.getApplicationContext());
		        }
		        else
		        	resourcesManager.activity.getGameHelper().beginUserInitiatedSignIn();
				return true;
			case OPTIONS_MUSIC:
				// The old icon's position is captured before detaching, because the replacement
				// item is new and must be placed at the same spot.
				float x = icon_music.getX();
				float y = icon_music.getY();
				
				utilidades.SonidoBoton();
	        	
	        	// Toggle icons cannot change region in place here, so each toggle detaches the old
	        	// item, creates a new one with the other region and adds it to the menu.
	        	menuChildScene.detachChild(icon_music);
	        	
	        	// options_musica is not assigned in this block; the icon is chosen as the opposite
	        	// of its current value.
	        	if(utilidades.options_musica)
	        	{
	        		icon_music = new SpriteMenuItem(OPTIONS_MUSIC, resourcesManager.menu_options_off_region, vbom);
	        		// Coming from pause, the in-game music functions are used instead of the menu
	        		// ones.
	        		if(!utilidades.vengo_de_pause)
	        			utilidades.MusicOff(activity);
	        		else
	    	    		utilidades.GameMusicOff(activity);
	        	}
	        	else
	        	{
	        		icon_music = new SpriteMenuItem(OPTIONS_MUSIC, resourcesManager.menu_options_on_region, vbom);
	        		if(!utilidades.vengo_de_pause)
	        			utilidades.MusicOn(activity);
	        		else
	    	    		utilidades.GameMusicOn(activity);
	        	}
	        	menuChildScene.addMenuItem(icon_music);
	        	
	        	// The new item starts with default anchor and position, so both must be set again
	        	// or the icon would jump.
	        	icon_music.setAnchorCenterX(0);
	        	icon_music.setPosition(x,y);
				return true;
			case OPTIONS_EFFECTS:
				x = icon_sound.getX();
				y = icon_sound.getY();
				
				menuChildScene.detachChild(icon_sound);
	        	
	        	if(utilidades.options_sonido)
	        	{
	        		icon_sound = new SpriteMenuItem(OPTIONS_EFFECTS, resourcesManager.menu_options_off_region, vbom);
	        		
	        		utilidades.EffectsOff(activity);
	        	}
	        	else
	        	{
	        		icon_sound = new SpriteMenuItem(OPTIONS_EFFECTS, resourcesManager.menu_options_on_region, vbom);
	        		
	        		utilidades.EffectsOn(activity);
	        	}
	        	menuChildScene.addMenuItem(icon_sound);
	        	
	        	icon_sound.setAnchorCenterX(0);
	        	icon_sound.setPosition(x,y);
	        	
				// Here the click sound plays after EffectsOff or EffectsOn, unlike the other
				// toggles, which play it first.
				utilidades.SonidoBoton();
				return true;
			case OPTIONS_CONTROLS:
				x = icon_controls.getX();
				y = icon_controls.getY();
				
				utilidades.SonidoBoton();
	        	
	        	menuChildScene.detachChild(icon_controls);
	        	
	        	// Unlike music, this flag is flipped here and then saved through
	        	// ActualizaPreferenciasDeValores.
	        	if(utilidades.options_controls_left_up)
	        	{
	        		utilidades.options_controls_left_up = false;
	        		icon_controls = new SpriteMenuItem(OPTIONS_CONTROLS, resourcesManager.menu_options_controls_left_down_region, vbom);
	        	}
	        	else
	        	{
	        		utilidades.options_controls_left_up = true;
	        		icon_controls = new SpriteMenuItem(OPTIONS_CONTROLS, resourcesManager.menu_options_controls_left_up_region, vbom);
	        	}
	        	menuChildScene.addMenuItem(icon_controls);
	        	
	        	icon_controls.setAnchorCenterX(0);
	        	icon_controls.setPosition(x,y);
	        	
	        	utilidades.ActualizaPreferenciasDeValores(activity);
				return true;
			case OPTIONS_NIVEL_DIFICULTAD:
				// Difficulty is locked while a game is paused; the tap is consumed without change.
				if(!utilidades.vengo_de_pause)
				{
					x = icon_dificultad.getX();
					y = icon_dificultad.getY();
					
					utilidades.SonidoBoton();
		        	
		        	menuChildScene.detachChild(icon_dificultad);
		        	
		        	// Cycles KIDS, MEDIUM, HARD, then back to KIDS, updating level, icon and label
		        	// together.
		        	switch(utilidades.nivel_dificultad)
		        	{
		        	case utilidades.NIVEL_DIFICULTAD_KIDS:
		        		utilidades.nivel_dificultad = utilidades.NIVEL_DIFICULTAD_MEDIUM;
		        		texture = utilidades.game_info.Get("menus", "options_dificultad_1", resourcesManager.activity.getTextureManager());
		        		icon_dificultad = new SpriteMenuItem(OPTIONS_NIVEL_DIFICULTAD, texture.region, vbom);
		        		text_dificultad.setText(activity.getResources().getText(R.string.texto_options_nivel_dificultad_1).toString());
				        break;
		        	case utilidades.NIVEL_DIFICULTAD_MEDIUM:
		        		utilidades.nivel_dificultad = utilidades.NIVEL_DIFICULTAD_HARD;
		        		texture = utilidades.game_info.Get("menus", "options_dificultad_2", resourcesManager.activity.getTextureManager());
		        		icon_dificultad = new SpriteMenuItem(OPTIONS_NIVEL_DIFICULTAD, texture.region, vbom);
		        		text_dificultad.setText(activity.getResources().getText(R.string.texto_options_nivel_dificultad_2).toString());
				        break;
		        	case utilidades.NIVEL_DIFICULTAD_HARD:
		        		utilidades.nivel_dificultad = utilidades.NIVEL_DIFICULTAD_KIDS;
		        		texture = utilidades.game_info.Get("menus", "options_dificultad_0", resourcesManager.activity.getTextureManager());
		        		icon_dificultad = new SpriteMenuItem(OPTIONS_NIVEL_DIFICULTAD, texture.region, vbom);
		        		text_dificultad.setText(activity.getResources().getText(R.string.texto_options_nivel_dificultad_0).toString());
				        break;
		        	default:
		        		break;
		        	}
		        	menuChildScene.addMenuItem(icon_dificultad);
		        	
		        	icon_dificultad.setAnchorCenterX(0);
		        	icon_dificultad.setPosition(x,y);
		        	
		        	// The new level is saved first, then shop prizes are refreshed for it.
		        	utilidades.ActualizaPreferenciasDeValores(activity);
		        	SceneManager.getInstance().UpdateShopPlayerPrizes();
				}
				return true;
			case OPTIONS_BACK:
				utilidades.SonidoBoton();
				// Same return logic as onBackKeyPressed.
				if(utilidades.vengo_de_pause)
				{
					SceneManager.getInstance().setGameScene();
					utilidades.vengo_de_pause = false;
					utilidades.gameHUD.setVisible(true);
				}
				else
					SceneManager.getInstance().setMenuScene();
				return true;
			default:
				return false;
		}
	}
}
