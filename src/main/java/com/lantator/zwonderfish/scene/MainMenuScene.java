/*
 * Builds and runs the main menu. A dithered background layer holds drifting, tappable prize
 * sprites and fish swimming across the screen, and a text menu is laid over it with a mast of
 * credits and share entries that slides in from the right. createScene builds the background layer
 * first and then sets a MenuScene as this scene's child scene. onMenuItemClicked routes item
 * clicks by ID to SceneManager transitions or to Google Play Games leaderboards and achievements.
 * Popping a prize adds score and coins to per-difficulty static arrays in utilidades and bumps the
 * counters that decide how many prizes are spawned on the next build.
 */
package com.lantator.zwonderfish.scene;

import android.opengl.GLES20;

import com.google.android.gms.games.Games;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import org.andengine.util.modifier.ease.EaseSineInOut;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{
	private final static String TAG = "Z-Wonder Fish: MainMenuScene";
	
	private MenuScene menuChildScene;
	/**
	 * Item IDs matched in onMenuItemClicked. Each visible text item and its invisible hit area
	 * carry the same ID, so a tap on either one reaches the same case.
	 */
	private final int MENU_GAME = 0;
	private final int MENU_OPTIONS = 1;
	private final int MENU_RANKING = 2;
	private final int MENU_ACHIEVEMENTS = 3;
	private final int MENU_CREDITS = 4;
	private final int MENU_SHARE = 5;
	private final int MENU_GOOGLEPLUS = 10;
	private final int MENU_FACEBOOK = 11;
	
	/**
	 * Given only to the mast sprite. No case matches it, so a click on the mast falls to default
	 * and returns false.
	 */
	private final int MENU_FAKE = 9999;
	
	/**
	 * Kept as fields so disposeScene can detach and dispose them.
	 */
	Sprite background;
	Sprite maderos;
	
	
	/**
	 * Prize kinds passed to InsertaSorpresa. The kind selects the texture, whether the sprite
	 * animates before it is tapped, how its start delay behaves, and the reward.
	 */
	final int SORPRESA_POMPA = 1;
	final int SORPRESA_ESTRELLA = 2;
	final int SORPRESA_DOBLON = 3;
	final int SORPRESA_VIDA = 4;
	
	@Override
	public void createScene(String url, int i)
	{
		
		// The background layer is filled first. The menu then becomes the child scene, which
		// AndEngine draws over this scene's own children.
		createBackground();
    createMenuChildScene();
	}
	@Override
	public void onBackKeyPressed()
	{
	    // The button sound is requested, the scene is torn down, and System.exit then ends the
	    // whole process rather than going back to another scene.
	    utilidades.SonidoBoton();
	    disposeScene();
		System.exit(0);
	}
	
	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_MENU;
	}
	
	@Override
	public void disposeScene()
	{
		// Each sprite is detached from its parent before it is disposed, and then the scene itself
		// is detached and disposed.
		background.detachSelf(); background.dispose();
		maderos.detachSelf(); maderos.dispose();
		this.detachSelf(); this.dispose();
		
		// Each pass removes one entry and the list shrinks in step with i, so get(i) stays in
		// range and the shared texture list ends up empty. This holds even if the list contains
		// equal entries.
		for ( int i = GameInfo.textures.size() - 1 ; i >=0 ; i -- )
		{
			GameInfo.textures.remove(GameInfo.textures.get(i));
			
		}
		
	}
	
	private void createBackground()
	{
		// Textures are looked up by group and name through game_info. The returned object supplies
		// the region, pixel size and frame count used below.
		GameInfo.Texture tex = utilidades.game_info.Get("menus", "background_menu_main", resourcesManager.activity.getTextureManager());
    	background = new Sprite(0, 0, tex.region, vbom) {
		    // The override turns on GL dithering before this sprite draws.
		    @Override
		    protected void preDraw(GLState pGLState, Camera pCamera) {
		            super.preDraw(pGLState, pCamera);
		            pGLState.enableDither();
		    }
		};
    	// With AndEngine's centre anchor, half the screen width and height centres the image on
    	// the screen.
    	background.setPosition(utilidades.game_info.width/2f, utilidades.game_info.height/2f);
		this.attachChild(background);
		
		// Bubble arguments, in order: x anywhere across the width; start y 100 to 200 below the
		// bottom edge; sway leg 0.5 to 1 s; rise 2 to 6 s; sway width 20 to 40; start delay 0 to 5
		// s; scale 0.7 to 1.2.
		Random r = new Random();
		int i;
		for ( i = 0 ; i < utilidades.MAIN_MENU_NPOMPAS[utilidades.nivel_dificultad] ; i ++ )  InsertaSorpresa( utilidades.game_info.width*r.nextFloat(), -(100+100*r.nextFloat()), 0.5f+0.5f*r.nextFloat(), 2+4*r.nextFloat(), 20+20*r.nextFloat(), 5*r.nextFloat(), (0.7f+0.5f*r.nextFloat()), SORPRESA_POMPA);		
		// Star, coin and life loops start at the count already collected for this difficulty, so
		// only the uncollected ones are spawned. For example, a maximum of 3 with 1 collected
		// spawns 2, and a count at or above the maximum spawns none. Their 60, 110 and 160 s base
		// pauses stagger when each kind appears.
		for ( i = utilidades.main_menu_estrellas[utilidades.nivel_dificultad] ; i < utilidades.MAIN_MENU_NESTRELLAS[utilidades.nivel_dificultad] ; i ++ )  InsertaSorpresa( utilidades.game_info.width*r.nextFloat(), -(100+100*r.nextFloat()), 0.5f+0.5f*r.nextFloat(), 2+4*r.nextFloat(), 20+20*r.nextFloat(), 60+5*r.nextFloat(), (0.7f+0.5f*r.nextFloat()), SORPRESA_ESTRELLA);		
		for ( i = utilidades.main_menu_doblones[utilidades.nivel_dificultad] ; i < utilidades.MAIN_MENU_NDOBLONES[utilidades.nivel_dificultad] ; i ++ )  InsertaSorpresa( utilidades.game_info.width*r.nextFloat(), -(100+100*r.nextFloat()), 0.5f+0.5f*r.nextFloat(), 2+4*r.nextFloat(), 20+20*r.nextFloat(), 110+5*r.nextFloat(), (0.7f+0.5f*r.nextFloat()), SORPRESA_DOBLON);		
		for ( i = utilidades.main_menu_vidas[utilidades.nivel_dificultad] ; i < utilidades.MAIN_MENU_NVIDAS[utilidades.nivel_dificultad] ; i ++ )  InsertaSorpresa( utilidades.game_info.width*r.nextFloat(), -(100+100*r.nextFloat()), 0.5f+0.5f*r.nextFloat(), 2+4*r.nextFloat(), 20+20*r.nextFloat(), 160+5*r.nextFloat(), (0.7f+0.5f*r.nextFloat()), SORPRESA_VIDA);		
		
		// Fish arguments: crossing time 20 to 30 s, bob leg 1 to 2 s, bob height 30 to 60, wait
		// before each crossing 5 to 25 s, scale 0.7 to 1.2. The count runs from main_menu_peces up
		// to MAIN_MENU_NPECES.
		for ( i = utilidades.main_menu_peces[utilidades.nivel_dificultad] ; i < utilidades.MAIN_MENU_NPECES[utilidades.nivel_dificultad] ; i ++ )  InsertaPez(20+10*r.nextFloat(), 1+1*r.nextFloat(), 30+30*r.nextFloat(), 5+20*r.nextFloat(), 0.7f+0.5f*r.nextFloat());
		
		// Maderos
	    tex = utilidades.game_info.Get("menus", "maderos_menu_main", resourcesManager.activity.getTextureManager());
	    maderos = new Sprite(0, 0, tex.region, vbom) {
			    @Override
			    protected void preDraw(GLState pGLState, Camera pCamera) {
			            super.preDraw(pGLState, pCamera);
			            pGLState.enableDither();
			    }
		};
		// Maderos is attached after the prizes and fish, so it draws over them. The top anchor
		// puts its top edge on the screen's top, and x = 0.45 of the width matches the menu
		// column.
		maderos.setAnchorCenterY(1);    	
		maderos.setPosition(utilidades.game_info.width*0.45f, utilidades.game_info.height);
		this.attachChild(maderos);
	}
	
  	private void createMenuChildScene()
    {
  		GameInfo.Texture tex;

  		// This scene holds the visible text items, the mast, and the invisible hit areas that
  		// widen the tap targets.
  		menuChildScene = new MenuScene(camera);
  		menuChildScene.setPosition(0, 0);
  		
  		// ScaleMenuItemDecorator shows the label at 0.8 scale and at 0.9 while it is selected. The
  		// four main entries share this treatment.
  		final IMenuItem play_menu_item = new ScaleMenuItemDecorator(new TextMenuItem(MENU_GAME, resourcesManager.font_game, activity.getResources().getText(R.string.texto_menu_play).toString(), vbom), 0.9f, 0.8f);
  		
  		final IMenuItem options_menu_item = new ScaleMenuItemDecorator(new TextMenuItem(MENU_OPTIONS, resourcesManager.font_game, activity.getResources().getText(R.string.texto_menu_options).toString(), vbom), 0.9f, 0.8f);
  		
  		final IMenuItem ranking_menu_item = new ScaleMenuItemDecorator(new TextMenuItem(MENU_RANKING, resourcesManager.font_game, activity.getResources().getText(R.string.texto_menu_ranking).toString(), vbom), 0.9f, 0.8f);
    	
  		final IMenuItem achievements_menu_item = new ScaleMenuItemDecorator(new TextMenuItem(MENU_ACHIEVEMENTS, resourcesManager.font_game, activity.getResources().getText(R.string.texto_menu_achievements).toString(), vbom), 0.9f, 0.8f);

  		// Credits is left undecorated and gets a fixed scale picked by language code, compared
  		// case-insensitively: HI 0.35, RU 0.6, otherwise 0.7.
  		final IMenuItem credits_menu_item = new TextMenuItem(MENU_CREDITS, resourcesManager.font_game, activity.getResources().getText(R.string.texto_menu_credits).toString(), vbom);
  		if ( utilidades.lang.equalsIgnoreCase("HI") ) credits_menu_item.setScale(0.35f);
  		else if ( utilidades.lang.equalsIgnoreCase("RU") ) credits_menu_item.setScale(0.6f);
  		else credits_menu_item.setScale(0.7f);
    	
  		// Share follows the same scheme as credits, with an extra PT case at 0.55.
  		final IMenuItem share_menu_item = new TextMenuItem(MENU_SHARE, resourcesManager.font_game, activity.getResources().getText(R.string.texto_menu_share).toString(), vbom);
  		if ( utilidades.lang.equalsIgnoreCase("HI") ) share_menu_item.setScale(0.35f);
  		else if ( utilidades.lang.equalsIgnoreCase("PT") ) share_menu_item.setScale(0.55f);
  		else if ( utilidades.lang.equalsIgnoreCase("RU") ) share_menu_item.setScale(0.6f);
  		else share_menu_item.setScale(0.7f);
    	
    // barra de menu
      
      tex = utilidades.game_info.Get("obstaculos", "vacio", resourcesManager.activity.getTextureManager());
    	
      // Hit areas reuse the "vacio" region and take their menu item's ID. setScale multiplies the
      // region's own size, so their final size is the region size times the factors below.
      SpriteMenuItem play_area = new SpriteMenuItem(MENU_GAME, tex.region, vbom);
      SpriteMenuItem options_area = new SpriteMenuItem(MENU_OPTIONS, tex.region, vbom);
      SpriteMenuItem ranking_area = new SpriteMenuItem(MENU_RANKING, tex.region, vbom);
      SpriteMenuItem achievements_area = new SpriteMenuItem(MENU_ACHIEVEMENTS, tex.region, vbom);
      SpriteMenuItem credits_area = new SpriteMenuItem(MENU_CREDITS, tex.region, vbom);
      SpriteMenuItem share_area   = new SpriteMenuItem(MENU_SHARE, tex.region, vbom);
      
    	// The factors are fractions of the screen size: half the width by 0.15 of the height for
    	// the four main rows, and a quarter by 0.1 for credits and share.
    	play_area.setScale(utilidades.game_info.width*0.5f, utilidades.game_info.height*0.15f);
    	options_area.setScale(utilidades.game_info.width*0.5f, utilidades.game_info.height*0.15f);
    	ranking_area.setScale(utilidades.game_info.width*0.5f, utilidades.game_info.height*0.15f);
    	achievements_area.setScale(utilidades.game_info.width*0.5f, utilidades.game_info.height*0.15f);
    	credits_area.setScale(utilidades.game_info.width*0.25f, utilidades.game_info.height*0.1f);
    	share_area.setScale(utilidades.game_info.width*0.25f, utilidades.game_info.height*0.1f);
    	
    	// mastil
      
      tex = utilidades.game_info.Get("menus", "redes_sociales_mastil", resourcesManager.activity.getTextureManager());
      SpriteMenuItem mastil = new SpriteMenuItem(MENU_FAKE, tex.region, vbom);
    	
    	// This is the mast texture's width. Every right-side element starts this far to the right
    	// of its final x and slides in by exactly that distance.
    	float ancho_mastil = tex.width;
    	
    	// With a centre anchor, width minus half the mast width puts the mast's right edge on the
    	// screen edge. For example, with a screen 800 wide and a mast 100 wide, the final x is
    	// 750, spanning 700 to 800, and the start x is 850, spanning 800 to 900, fully off screen.
    	float mastil_x = utilidades.game_info.width - tex.width/2f;
    	float mastil_y = utilidades.game_info.height*0.33f;
    	
    	float credits_x = utilidades.game_info.width*0.88f;
    	float credits_y = utilidades.game_info.height*0.34f;
    	
    	float share_x = utilidades.game_info.width*0.88f;
    	float share_y = utilidades.game_info.height*0.185f;
    	
        	
    	// Añadimos los ítems al menú.	
      
    	menuChildScene.addMenuItem(play_menu_item);
    	menuChildScene.addMenuItem(options_menu_item);
    	menuChildScene.addMenuItem(ranking_menu_item);
    	menuChildScene.addMenuItem(achievements_menu_item);
    	// The mast is added as a menu item like the others. Its MENU_FAKE ID is not handled, so
    	// clicks on it do nothing.
    	menuChildScene.addMenuItem(mastil);
    	menuChildScene.addMenuItem(credits_menu_item);
    	menuChildScene.addMenuItem(share_menu_item);    	
    	
    	// Hit areas are added after the text items. Each one is later placed on the same centre as
    	// its label.
    	menuChildScene.addMenuItem(play_area);
    	menuChildScene.addMenuItem(options_area);
    	menuChildScene.addMenuItem(ranking_area);
    	menuChildScene.addMenuItem(achievements_area);
    	menuChildScene.addMenuItem(credits_area);
    	menuChildScene.addMenuItem(share_area);
    	
    	// buildAnimations lets the menu's animator lay the items out, so the explicit setPosition
    	// calls below must come after it or they would be overwritten.
    	menuChildScene.buildAnimations();
    	// With the menu background off, this scene's background, prizes and fish stay visible
    	// behind the items.
    	menuChildScene.setBackgroundEnabled(false);
    	
    	// The rows sit at 0.742, 0.556, 0.351 and 0.148 of the screen height, with label and area
    	// sharing each centre.
    	play_area.setPosition(utilidades.game_info.width*0.45f, utilidades.game_info.height*0.742f);
    	play_menu_item.setPosition(utilidades.game_info.width*0.45f, utilidades.game_info.height*0.742f);
    	
    	options_area.setPosition(utilidades.game_info.width*0.45f, utilidades.game_info.height*0.556f);
    	options_menu_item.setPosition(utilidades.game_info.width*0.45f, utilidades.game_info.height*0.556f);

    	ranking_area.setPosition(utilidades.game_info.width*0.45f, utilidades.game_info.height*0.351f);
    	ranking_menu_item.setPosition(utilidades.game_info.width*0.45f, utilidades.game_info.height*0.351f);
    	
    	achievements_area.setPosition(utilidades.game_info.width*0.45f, utilidades.game_info.height*0.148f);
    	achievements_menu_item.setPosition(utilidades.game_info.width*0.45f, utilidades.game_info.height*0.148f);
    	
    	// Start positions are shifted right by the mast width, and the modifiers below move each
    	// item back to its final x.
    	mastil.setPosition(mastil_x+ancho_mastil, mastil_y);
      credits_menu_item.setPosition(credits_x+ancho_mastil, credits_y);
  		credits_area.setPosition(credits_x+ancho_mastil, credits_y);
  		share_menu_item.setPosition(share_x+ancho_mastil, share_y);
      share_area.setPosition(share_x+ancho_mastil, share_y);
    	  		        	
  		// Every right-side element waits 1 s and then slides over 3 s with an exponential
  		// ease-out, so the mast and its entries move together.
  		final float delay = 1f;
  		
  		float ini,fin,delay_anim;
  		SequenceEntityModifier s_m;  		
  		delay_anim = 3f;
  		ini = mastil_x+ancho_mastil; fin = mastil_x;
  		s_m = new SequenceEntityModifier(new DelayModifier(delay), new MoveXModifier(delay_anim, ini, fin, EaseExponentialOut.getInstance()));
  		mastil.registerEntityModifier(s_m);
  		ini = credits_x+ancho_mastil; fin = credits_x;
  		s_m = new SequenceEntityModifier(new DelayModifier(delay), new MoveXModifier(delay_anim, ini, fin, EaseExponentialOut.getInstance()));
  	  credits_menu_item.registerEntityModifier(s_m);
  		// A new modifier is built for each entity even with equal ini and fin values, because a
  		// modifier instance tracks its own elapsed time and cannot drive two entities.
  		s_m = new SequenceEntityModifier(new DelayModifier(delay), new MoveXModifier(delay_anim, ini, fin, EaseExponentialOut.getInstance()));
  	  credits_area.registerEntityModifier(s_m);
  	  ini = share_x+ancho_mastil; fin = share_x;
  	  s_m = new SequenceEntityModifier(new DelayModifier(delay), new MoveXModifier(delay_anim, ini, fin, EaseExponentialOut.getInstance()));
  	  share_menu_item.registerEntityModifier(s_m);
  	  s_m = new SequenceEntityModifier(new DelayModifier(delay), new MoveXModifier(delay_anim, ini, fin, EaseExponentialOut.getInstance()));
  	  share_area.registerEntityModifier(s_m);
  	  
    	// Clicks on any item are reported to onMenuItemClicked below.
    	menuChildScene.setOnMenuItemClickListener(this);
    	
    	setChildScene(menuChildScene);
    }
  	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY)
	{
    	boolean ret = true;
	    // Returns true for the handled IDs and false for any other ID, such as MENU_FAKE.
	    switch(pMenuItem.getID())
	    {
	        case MENU_GAME:
	        	utilidades.SonidoBoton();
	            SceneManager.getInstance().setLevelSelectorScene();
	            break;
	            
	        case MENU_OPTIONS:
	        	utilidades.SonidoBoton();
	            SceneManager.getInstance().setOptionsScene();
	            break;
	            
	        case MENU_CREDITS:
	        	utilidades.SonidoBoton();
	            SceneManager.getInstance().setCreditsScene();
	            break;
	            
	        case MENU_SHARE:
	                      
	        	    utilidades.SonidoBoton();
	        	    SceneManager.getInstance().setShareScene();
	        	break;
	        	
	        case MENU_RANKING:
	        	
	        	    utilidades.SonidoBoton();
	        	    
	        	    // When signed in, the leaderboard activity is started from the Android UI
	        	    // thread through runOnUiThread rather than from the thread handling this
	        	    // click.
	        	    if ( resourcesManager.activity.getGameHelper().isSignedIn() ) 
	        	    {
	        	      
	        	      resourcesManager.activity.runOnUiThread(new Runnable() 
	        	      {
		                @Override
		                public void run() 
		                {
		                    // show the leaderboard for the current difficulty
		                  if ( resourcesManager.activity.getGameHelper().isSignedIn() )
	                      {
		                    // This runs only if sign-in still holds when the runnable executes,
		                    // and otherwise sign-in is started instead. The difficulty picks one
		                    // of three leaderboard string resources, and any other difficulty
		                    // value starts nothing. The request code is 0.
		                    switch ( utilidades.nivel_dificultad )
		                    {
		                    case utilidades.NIVEL_DIFICULTAD_KIDS:
		                        resourcesManager.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
	                            resourcesManager.activity.getGameHelper().getApiClient(), resourcesManager.activity.getString(R.string.hall_of_fame_0)), 0);
		                        break;
		                        
		                    case utilidades.NIVEL_DIFICULTAD_MEDIUM:
		                        resourcesManager.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
	                            resourcesManager.activity.getGameHelper().getApiClient(), resourcesManager.activity.getString(R.string.hall_of_fame_1)), 0);
		                        break;
		                        
		                    case utilidades.NIVEL_DIFICULTAD_HARD:
		                        resourcesManager.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
	                            resourcesManager.activity.getGameHelper().getApiClient(), resourcesManager.activity.getString(R.string.hall_of_fame_2)), 0);
		                        break;
		                    }
	                      } 
		                  else 
	                      {
		                    resourcesManager.activity.getGameHelper().beginUserInitiatedSignIn(); // try logging in instead                    
	                      }
		                }
		              });
	        	    }
	        	    else
	        	    {
	        	    	// When not signed in, the flags tell the info scene that it was reached
	        	    	// from the ranking entry before the switch happens.
	        	    	utilidades.vengo_de_info_google = true;
	        	    	utilidades.info_google_tipo = utilidades.INFO_GOOGLE_RANKING;
	        	        SceneManager.getInstance().setInfoGoogleScene();
	        	    }
	              break;
	            
	        case MENU_ACHIEVEMENTS:	        	    

	        	  utilidades.SonidoBoton();
	        	  
	        	  // Same pattern as the ranking entry: the achievements list is shown on the UI
	        	  // thread if signed in, and otherwise the flags are set for the info scene.
	        	  if ( resourcesManager.activity.getGameHelper().isSignedIn() ) 
	        	  {
	        	    resourcesManager.activity.runOnUiThread(new Runnable() 
	                {
	                    @Override
	                    public void run() 
	                    {
	                      // show list of achievements
	                      if ( resourcesManager.activity.getGameHelper().isSignedIn() )
	                        resourcesManager.activity.startActivityForResult(Games.Achievements.getAchievementsIntent(resourcesManager.activity.getGameHelper().getApiClient()), 0);
	                      else 
	                        resourcesManager.activity.getGameHelper().beginUserInitiatedSignIn(); // try logging in instead                    
	                    }
	                  }); 
                } 
	        	  else
	        	  {
	        	    utilidades.vengo_de_info_google = true;
	        	    utilidades.info_google_tipo = utilidades.INFO_GOOGLE_ACHIEVEMENTS;
	        	    SceneManager.getInstance().setInfoGoogleScene();
	        	  }
	                      
	          break;
	          
	        case MENU_GOOGLEPLUS:
	        
	        	    utilidades.SonidoBoton();	        	    
	        	    
	        	    // This entry toggles the Google sign-in state on the UI thread.
	        	    resourcesManager.activity.runOnUiThread(new Runnable() 
		            {
	        	    	@Override
		              public void run() 
	        	    	{
		    	    	    // Signing out also stores conectado_google as false, calls
		    	    	    // ActualizaPreferenciasDeValores with the activity, and shows the
		    	    	    // sign-out message. Otherwise a user-initiated sign-in begins.
		    	    	    if ( resourcesManager.activity.getGameHelper().isSignedIn() ) 
		    	    	    {
		    	    		  resourcesManager.activity.getGameHelper().signOut();
		    	    		  utilidades.conectado_google = false;
		    	    		  utilidades.ActualizaPreferenciasDeValores(activity);
		    	    		  resourcesManager.activity.getGameHelper().makeSimpleDialog(activity.getString(R.string.gamehelper_sign_out));
		    	    	    } 
		    	    	    else 
		    	    	    {
		    	                resourcesManager.activity.getGameHelper().beginUserInitiatedSignIn();
		    	    	    }
	        	    	}
              });
	        	    
	        	    
	        	break;
	        	
	        // Only sets the fake_levels flag and plays the button sound, with no scene change.
	        case MENU_FACEBOOK:
	            utilidades.SonidoBoton();
	    	    utilidades.fake_levels = true;
	    	  	break;
  	    
	        // Unhandled IDs return false.
	        default:
	            ret = false;                
	    }    
	    return ret;
	}
  	
  	
  	/**
  	 * Spawns one prize sprite that sways sideways while it rises from below the screen to above
  	 * it, looping, and pops when tapped. x is clamped onto the screen, the sway spans dx, and
  	 * pausa_y delays the rise. escala and tipo are final because the touch and modifier callbacks
  	 * read them.
  	 */
  	void InsertaSorpresa( float x, float y, float seconds_x, float seconds_y, float dx, float pausa_y, final float escala, final int tipo)
  	{
  		  GameInfo.Texture texture = null;
  		  		  
  		  // Only the four SORPRESA_ kinds pick a texture, and the callers in createBackground pass
  		  // only those.
  		  switch ( tipo )
  		  {
  		    case SORPRESA_POMPA:
  		  	  texture = utilidades.game_info.Get("premios", "pompa", resourcesManager.activity.getTextureManager());   
  		  	  break;
  		  	  
  		    case SORPRESA_ESTRELLA:
  		  	  texture = utilidades.game_info.Get("premios", "estrella", resourcesManager.activity.getTextureManager());
  		  	  break;
  		  	  
  		    case SORPRESA_DOBLON:
  		  	  texture = utilidades.game_info.Get("premios", "doblon", resourcesManager.activity.getTextureManager());
  		  	  break;
  		  	  
  		    case SORPRESA_VIDA:
  		  	  texture = utilidades.game_info.Get("premios", "vida_extra", resourcesManager.activity.getTextureManager());
  		  	  break;  		  
  		  }
  		  
  		  
  	  	  // The anonymous subclass adds dithering and the tap handling that starts the pop.
  	  	  final AnimatedSprite sorpresa = new AnimatedSprite(0, 0, texture.region, vbom) {
  		    
  		    private AnimatedSprite self = this;
  	  	  
  		    @Override
  		    protected void preDraw(GLState pGLState, Camera pCamera) 
  		    {
  		       super.preDraw(pGLState, pCamera);
  		       pGLState.enableDither();
  		    }
  		    
  		    @Override
  	        public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
  	                                    float pTouchAreaLocalX,
  	                                    float pTouchAreaLocalY) 
  			{
  	        	// Only a finger-down starts the pop, but every touch event is reported as handled
  	        	// by returning true.
  	        	switch(pSceneTouchEvent.getAction()) 
  	        	{
  	        	  	  
  		        	case TouchEvent.ACTION_DOWN:

                  // The pop doubles the sprite's scale over 0.1 s. The reward is given when the
                  // pop starts, and removal happens when it ends.
                  ScaleModifier sc_m = new ScaleModifier(0.1f, escala, 2*escala)
                  {
          		      @Override
          		      protected void onModifierStarted(IEntity pItem)
          		      {
          		        super.onModifierStarted(pItem);
          		        // Inside the modifier's anonymous class "this" is the ScaleModifier, so
          		        // the sprite is reached through self. Unregistering as the pop starts means
          		        // taps after that point cannot award the prize again.
          		        unregisterTouchArea(self);
          		        // A bubble gives no reward and is not counted, so the same number of
          		        // bubbles appears each time the menu is built.
          		        switch(tipo)
          		        {
          		          case SORPRESA_POMPA:
          		        	  utilidades.SonidoBoton();
          		              
          		              // The two-entry duration array matches frames 1 through 2, which are
          		              // played once without looping.
          		              long [] anim = new long[2];
          		              
          		              for ( int i = 0; i < anim.length ; i++ ) anim[i] = 0;
          		              animate(anim, 1, 2, false);
          		              
          		              break;
          		          // PREMIOS
          		          case SORPRESA_ESTRELLA:
          		        	  utilidades.SonidoEstrella();
          		              // Score and coins for the current difficulty grow by that
          		              // difficulty's star values.
          		              utilidades.score[utilidades.nivel_dificultad] += utilidades.SCORE_ESTRELLA[utilidades.nivel_dificultad];
          		              utilidades.doblones[utilidades.nivel_dificultad] += utilidades.DOBLONES_ESTRELLA[utilidades.nivel_dificultad];
          		              
          		              // This counter is the start index of the star loop in
          		              // createBackground, so a collected star is not spawned again. For
          		              // example, 2 collected out of a maximum of 3 leaves 1.
          		              utilidades.main_menu_estrellas[utilidades.nivel_dificultad]++;
          		              break;

                    case SORPRESA_DOBLON:
                        utilidades.SonidoDoblon();
                        utilidades.score[utilidades.nivel_dificultad] += utilidades.SCORE_DOBLON[utilidades.nivel_dificultad];
                        utilidades.doblones[utilidades.nivel_dificultad] += utilidades.DOBLONES_DOBLON[utilidades.nivel_dificultad];
                        
                        utilidades.main_menu_doblones[utilidades.nivel_dificultad]++;
                        break;

                    case SORPRESA_VIDA:
                        utilidades.SonidoVidaExtra();
                        utilidades.score[utilidades.nivel_dificultad] += utilidades.SCORE_VIDA_EXTRA[utilidades.nivel_dificultad];
                        utilidades.doblones[utilidades.nivel_dificultad] += utilidades.DOBLONES_VIDA_EXTRA[utilidades.nivel_dificultad];
                        
                        utilidades.main_menu_vidas[utilidades.nivel_dificultad]++;
                        
                        // The extra-life prize also adds one life for the current difficulty, on
                        // top of score and coins.
                        utilidades.lives[utilidades.nivel_dificultad]++;
                        break;
  		        }

  		        // Called after every pop, including bubbles, once the counters above have changed.
  		        utilidades.ActualizaPreferenciasDeValores(activity.getApplicationContext());
          		       
          		      }
          		      
          		      @Override
          		      protected void onModifierFinished(IEntity pItem)
          		      {
          		        super.onModifierFinished(pItem);
          		        
          		        // Once the pop ends, the sprite stops updating and is hidden straight
          		        // away.
          		        setIgnoreUpdate(true);
                      setVisible(false);
                      
                      // Detach and dispose are deferred to a runnable on the engine's update
                      // thread, so the sprite is not removed from inside its own modifier callback
                      // while the scene is being updated.
                      resourcesManager.activity.runOnUpdateThread(new Runnable() 
                      {
          	            @Override
          	            public void run() 
          	            {
          	              detachSelf();
          	              dispose();
          	              }
          	            });
          		        }
          		    };
          		    
          		    this.registerEntityModifier(sc_m);
  		          }
  		          
  		          return true;
  		    }
  		  };
  		    
  		  
  		      
  		    long [] anim;
          
  		  // Non-bubble prizes loop all their frames at 41 ms each from the start. Bubbles stay on
  		  // their first frame until they are popped.
  		  if ( tipo != SORPRESA_POMPA )
        {
  		  anim = new long[texture.frames];
  		  
  		  for ( int i = 0; i < anim.length ; i++ ) anim[i] = 41;
  		  sorpresa.animate(anim, 0, texture.frames-1, true);
        }
  		    
  		  // Standard alpha blending, so transparent pixels of the prize show the background.
  		  sorpresa.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
  		  sorpresa.setScale(escala);
  		  
  		  // x is clamped by half the sprite's width. For example, on a screen 800 wide with a
  		  // sprite 64 wide, x stays between 32 and 768.
  		  if ( x < sorpresa.getWidth()/2 ) x = sorpresa.getWidth()/2;
  		  if ( x > utilidades.game_info.width - sorpresa.getWidth()/2 ) x = utilidades.game_info.width - sorpresa.getWidth()/2;
  		  
  		  sorpresa.setPosition(x, y);
  		  
  		  // The sprite is registered as a touch area of this scene so that onAreaTouched is called
  		  // for it.
  		  registerTouchArea(sorpresa);
  		  attachChild(sorpresa);
  		  
  		  float ini = 0;
  		  float fin = 0;
  		  
  		  // The sway runs from x − dx/2 to x and back, each leg lasting seconds_x with sine
  		  // easing. For example, x 300 and dx 30 give 285 to 300, with one cycle taking
  		  // 2·seconds_x.
  		  ini = sorpresa.getX() - dx/2; fin = ini + dx/2;
  		  
  		  final SequenceEntityModifier modifier_x = new SequenceEntityModifier(new MoveXModifier(seconds_x, ini, fin, EaseSineInOut.getInstance()),  new MoveXModifier(seconds_x, fin, ini, EaseSineInOut.getInstance()));
  		  // The rise goes linearly from the start y below the screen to the screen height plus the
  		  // region height, so the sprite leaves the top fully before the loop restarts it at the
  		  // bottom.
  		  ini = sorpresa.getY();
  		  fin = utilidades.game_info.height + texture.region.getHeight();
  		  MoveYModifier modifier_y = new MoveYModifier(seconds_y, ini, fin);
  		  
  		  // For a bubble, pausa_y delays the whole motion once, and then the sway and rise loop on
  		  // their own.
  		  if ( tipo == SORPRESA_POMPA )
  		  {
  	            sorpresa.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(pausa_y),
                    new ParallelEntityModifier(
                        new LoopEntityModifier(modifier_x),
                        new LoopEntityModifier(modifier_y))
                    )
                  );
  		  }
  	    else
  	    {
          // For a reward, the sway starts at once while the delay sits inside the looped rise, so
          // the wait comes before every climb. For example, a star waits about 60 to 65 s and then
          // climbs for 2 to 6 s, then repeats.
          sorpresa.registerEntityModifier(new ParallelEntityModifier(
              new LoopEntityModifier(modifier_x),
              new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(pausa_y), modifier_y))));
  	    }
  	}
  	
  	/**
  	 * Spawns one randomly chosen sea creature that repeatedly crosses the screen horizontally
  	 * while bobbing vertically. seconds_x is the crossing time, seconds_y one bob leg, dy the bob
  	 * height, pausa_x the wait before each crossing, and escala a size factor.
  	 */
  	void InsertaPez(float seconds_x, float seconds_y, float dy, float pausa_x, float escala)
  	{
  		GameInfo.Texture texture;
  		
  		int mult = 1;
  		boolean pez_payaso = false;
  		int nsprite;
  		float scale = 1.0f;
  		Random r = new Random();
  		// 8·nextFloat truncated gives 0 to 7, one value per case. The default case shares case 0's
  		// branch.
  		nsprite = (int) (8*r.nextFloat());
  		
  		switch ( nsprite ) // Tipo
  		{
  		
  		case 1:
  			texture = utilidades.game_info.Get("personajes", "pez_payaso_novia", resourcesManager.activity.getTextureManager()); 
  			// mult = −1 marks textures whose facing is the reverse of the others'. It becomes a
  			// negative x scale that mirrors the sprite. scale adjusts each creature's size.
  			mult = -1;
  			break;
  			
  		case 2:
  			texture = utilidades.game_info.Get("personajes", "tiburon_00001", resourcesManager.activity.getTextureManager());
  			scale = 1.5f;
  			break;
  			
  		case 3:
  			texture = utilidades.game_info.Get("personajes", "tortuga", resourcesManager.activity.getTextureManager());
  			scale = 1.5f;
  			break;
  			
  		case 4:
  			texture = utilidades.game_info.Get("personajes", "pez_amarillo_00001", resourcesManager.activity.getTextureManager());
  			mult = -1; scale = 0.5f;
  			break;
  			
  		case 5:
  			texture = utilidades.game_info.Get("personajes", "pez_ballesta_00001", resourcesManager.activity.getTextureManager());
  			break;
  			
  		case 6:
  			texture = utilidades.game_info.Get("personajes", "pez_cirujano_00001", resourcesManager.activity.getTextureManager());
  			mult = -1;
  			break;
  			
  		case 7:
  			texture = utilidades.game_info.Get("personajes", "pez_globo_00001", resourcesManager.activity.getTextureManager());
  			mult = -1; 
  			break;
  			
  		default:
  		case 0:
  			texture = utilidades.game_info.Get("personajes", "pez_payaso_0", resourcesManager.activity.getTextureManager());
  			pez_payaso = true;
  			break;		
  		}
  		
  	    AnimatedSprite pez = new AnimatedSprite(0, 0, texture.region, vbom) {
		        @Override
		        protected void preDraw(GLState pGLState, Camera pCamera) {
		                super.preDraw(pGLState, pCamera);
		                pGLState.enableDither();
		        }
		};
		    
		long [] anim;
  		
		// The clown fish loops only the first frames − 2 frames. For example, 10 frames loop 0 to
		// 7 at 41 ms each.
		if ( pez_payaso ) // Cuando termina, salta a la frame 0
		{
			anim = new long[texture.frames-2];

			for ( int i = 0; i < anim.length ; i++ ) anim[i] = 41;			
			pez.animate(anim, 0, texture.frames-2-1, true);
		}
  		else
  		{
  		  anim = new long[texture.frames];
  		  
  		  for ( int i = 0; i < anim.length ; i++ ) anim[i] = 41;	
  		  pez.animate(anim, 0, texture.frames-1, true);  		  
  		}
  		
  		float x = 0;
  		float fin = 0;
  		
  		// Roughly half the fish start just past the right edge and swim left. Those fish also
  		// negate mult, so the facing flips with the direction of travel.
  		if ( r.nextFloat()-0.5f < 0 )
  		{
  		  x = utilidades.game_info.width + pez.getWidth();
  		  fin = 0-pez.getWidth();
  		  mult = -mult;
  		}
  		else
  		{
  		  x = -pez.getWidth();
  		  fin = utilidades.game_info.width + pez.getWidth();
  		}
  	    		  
  		// y is random over the height, and then the two checks keep y ± dy within half the fish's
  		// height of the edges. For example, with height 480, fish height 40 and dy 50, y 460
  		// becomes 410 and y 10 becomes 70.
  		float y = utilidades.game_info.height*r.nextFloat();
  		
  		// Nos aseguramos que se mueva en altura sin salir por los lados de la pantalla.
  		
  		if ( y + dy >= utilidades.game_info.height- pez.getHeight()/2 ) y = utilidades.game_info.height - pez.getHeight()/2 - dy;
  		if ( y - dy <= pez.getHeight()/2 ) y = pez.getHeight()/2 + dy;
  		
  		pez.setPosition(x, y);
  		// A negative x scale mirrors the fish horizontally, while the vertical scale stays
  		// positive.
  		pez.setScale(mult*scale*escala, scale*escala);
  	  
	  	attachChild(pez);
	  	
  	  float ini = pez.getX();
  	  
  	  // Each loop waits pausa_x and then moves linearly from the start x to the far edge over
  	  // seconds_x. The loop then returns the fish to its start side, and the wait repeats. The
  	  // overridden callbacks only call super.
  	  final SequenceEntityModifier modifier_x = new SequenceEntityModifier(new DelayModifier(pausa_x), new MoveXModifier(seconds_x, ini, fin) 
  	  {
          @Override
          protected void onModifierStarted(IEntity pItem)
          {
            super.onModifierStarted(pItem);
          }
          
          @Override
          protected void onModifierFinished(IEntity pItem)
          {
            super.onModifierFinished(pItem);
                            
            }
        });
  	  
  		  // The bob goes from y − dy/2 up to y and back, each leg lasting seconds_y with sine
  		  // easing.
  		  ini = pez.getY()- dy/2; fin = ini + dy/2;
  		  final SequenceEntityModifier modifier_y = new SequenceEntityModifier(new MoveYModifier(seconds_y, ini, fin, EaseSineInOut.getInstance()), new MoveYModifier(seconds_y, fin, ini, EaseSineInOut.getInstance()));
  		  
		   
	  	
  		// The crossing and the bob loop independently in parallel, each with its own period.
  		pez.registerEntityModifier(new ParallelEntityModifier(
        new LoopEntityModifier(modifier_x), new LoopEntityModifier(modifier_y)));
  	}

}
