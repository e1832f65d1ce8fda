/*
 * Builds a shop screen where each playable fish stands on a shelf in a three-by-three grid with
 * its price and a coin, or a bought label, and a green slash marks the fish in use. Tapping a fish
 * stores its index in item_selected and opens a popup through SacaPopUp with its description,
 * price and ok and cancel buttons. Ok charges the price if the balance covers it, sets the fish as
 * current, zeroes its price, saves and refreshes the labels. Cancel, ok and the back key all close
 * the popup through EscondePopUp. The flag pop_up_visible and the utilidades arrays indexed by
 * nivel_dificultad form the state shared between the handlers.
 */
package com.lantator.zwonderfish.scene;

import com.google.android.gms.analytics.HitBuilders;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import java.util.Formatter;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * The screen offers one fish per index below utilidades.MAX_PERSONAJES, and every balance, price
 * and choice it reads is kept separately for each value of utilidades.nivel_dificultad.
 */
public class ShopPlayerScene extends BaseScene {
	
    private static final String TAG = "Z-Wonder Fish: ShopPlayerScene";

	/**
	 * One shelf per fish, and the shelf positions anchor the fish, price text and coin placed on
	 * it.
	 */
	Sprite[]	estante;
	
	/**
	 * A second, larger set of fish sprites for the popup, where only the one tapped is made
	 * visible.
	 */
	AnimatedSprite[]	player_popup;
	
	Sprite	back;
	/**
	 * Ok and cancel stay hidden until SacaPopUp shows them.
	 */
	Sprite	ok;
	Sprite	cancel;

	Sprite background;
	Sprite	background_popup;
	/**
	 * The coin shown beside the balance in the bottom bar.
	 */
	AnimatedSprite	doblon_score;
	/**
	 * The coin beside the price inside the popup, shown only for fish that still cost something.
	 */
	AnimatedSprite	doblon_score_popup;

	/**
	 * The fish description in the popup.
	 */
	Text popup_text;
	/**
	 * The price in the popup, or the bought label when the price is zero.
	 */
	Text	prize_popup_text;
	
	/**
	 * Set by a fish tap and read by the ok handler, so it must hold the fish whose popup is open.
	 */
	int item_selected;
	
	/**
	 * Gates fish taps, the ok action and the back key, and only SacaPopUp and EscondePopUp change
	 * it.
	 */
	boolean	pop_up_visible = false;
	
    /**
     * Shared loop counter for the loops in createScene and the ok handler; EscondePopUp uses a
     * local one instead.
     */
    int i;	
    
    /**
     * A new array is built for each fish before it goes to animate, so no two fish share one set
     * of frame times.
     */
    long[] cadencia;
    int fps;
    long ms;

	@Override
	public void createScene(String url, int level) {
		createBackground();
		createScene();
	}

	@Override
	public void onBackKeyPressed() {
		utilidades.SonidoBoton();
		
		if (pop_up_visible == true)
			EscondePopUp();
		else
			SceneManager.getInstance().setShopScene();
		
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SHOP_PLAYER;
	}

	@Override
	public void disposeScene() {

	}
	
	private void createBackground()
	{				
    	TextureManager tm = resourcesManager.activity.getTextureManager();
    	
    	GameInfo.Texture texture = utilidades.game_info.Get("menus", "background_menu_credits", tm);
    	
    	background = new Sprite(0, 0, texture.region, vbom)
    	{
    		@Override
    		protected void preDraw(GLState pGLState, Camera pCamera)  
    		{
    			super.preDraw(pGLState, pCamera);
    			// Dithering is switched on before every draw, and each sprite in this scene
    			// repeats this override.
    			pGLState.enableDither();
    		}	
    	};
    	
        // AndEngine places a sprite by its centre, so half the width and height centres the
        // background.
        background.setPosition(utilidades.game_info.width / 2.0f, utilidades.game_info.height / 2.0f);

        attachChild(background);
	}
	
	private void createScene()
	{
    	TextureManager tm = resourcesManager.activity.getTextureManager();
    	
    	// All shelves share one texture region.
    	estante = new Sprite[utilidades.MAX_PERSONAJES];
    	GameInfo.Texture texture = utilidades.game_info.Get("shop", "estante", tm);
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {        	
        	estante[i] = new Sprite(0, 0, texture.region, vbom)
        	{
        		@Override
        		protected void preDraw(GLState pGLState, Camera pCamera) 
        		{
        			super.preDraw(pGLState, pCamera);
        			pGLState.enableDither();
        		}
        	};
        }
              
        utilidades.shopplayer_player = new AnimatedSprite[utilidades.MAX_PERSONAJES];
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {
        	// The touch handler captures this final copy because the field i keeps changing after
        	// the loop.
        	final int tipo = i;
        	texture = utilidades.game_info.Get("personajes", "pez_payaso_" + i, tm);
        	
        	utilidades.shopplayer_player[i] = new AnimatedSprite(0, 0, texture.region, vbom)
        	{
            	@Override
        		protected void preDraw(GLState pGLState, Camera pCamera) 
        		{
        			super.preDraw(pGLState, pCamera);
        			pGLState.enableDither();
        		}
            	
    			@Override
    				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
    				float pTouchAreaLocalX, float pTouchAreaLocalY) {
    			
    				// Only the finger lift acts, and true is returned for every event so the touch
    				// is consumed.
    				if (pSceneTouchEvent.isActionUp())
    				{
  						utilidades.SonidoBoton();
  						
  						// Only change the selection when no popup is open
  						if (pop_up_visible == false)
  						{
  							item_selected = tipo;
  							SacaPopUp(tipo);
  						}
    				}
    				
    				return true;
    			}
        	};
        	
    		// Without this registration onAreaTouched is never called.
    		registerTouchArea(utilidades.shopplayer_player[i]);
    		
    	    int nframes;
    	    // Fish 6 has 20 animation frames and the rest have 15, and animate runs from frame 0
    	    // to nframes minus 1.
    	    if (i == 6)
    	    	nframes = 20;
    	    else
    	    	nframes = 15;
            
            Random r = new Random();

            cadencia = new long[nframes];

            // Random frame rate between 14 and 16 so the fish don't animate in sync
            fps = (int)(14 + (r.nextFloat() * 3));
            // Integer division gives 71 ms per frame at 14 fps, 66 ms at 15 and 62 ms at 16.
            ms = 1000 / fps;
            
            for (int j = 0; j < cadencia.length; j++) {
    			cadencia[j] = ms; 
    		}
            
        	// The last argument loops the animation forever.
        	utilidades.shopplayer_player[i].animate(cadencia, 0, nframes - 1, true);
        	utilidades.shopplayer_player[i].setScale(1.5f);
        }
        
        // The green slash is visible only over the fish whose index matches personaje for the
        // current difficulty.
        utilidades.shopplayer_personaje_seleccionado = new Sprite[utilidades.MAX_PERSONAJES];
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {        
        	final int tipo = i;
        	texture = utilidades.game_info.Get("shop", "slash_verde", tm);
        	utilidades.shopplayer_personaje_seleccionado[i] = new Sprite(0, 0, texture.region, vbom)
        	{
        		@Override
        		protected void preDraw(GLState pGLState, Camera pCamera) 
        		{
        			super.preDraw(pGLState, pCamera);
        			pGLState.enableDither();
        		}
        	};
        	
        	utilidades.shopplayer_personaje_seleccionado[i].setScale(1.0f);	
        	
            if (i == utilidades.personaje[utilidades.nivel_dificultad])
            	utilidades.shopplayer_personaje_seleccionado[i].setVisible(true);
            else
            	utilidades.shopplayer_personaje_seleccionado[i].setVisible(false);
        }    
        
        // Small coins, at scale 0.3, set beside each price.
        utilidades.shopplayer_player_doblon = new Sprite[utilidades.MAX_PERSONAJES];
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {        
        	final int tipo = i;
        	texture = utilidades.game_info.Get("shop", "doblon", tm);
        	utilidades.shopplayer_player_doblon[i] = new Sprite(0, 0, texture.region, vbom)
        	{
        		@Override
        		protected void preDraw(GLState pGLState, Camera pCamera) 
        		{
        			super.preDraw(pGLState, pCamera);
        			pGLState.enableDither();
        		}
        	};
        	
        	utilidades.shopplayer_player_doblon[i].setScale(0.3f);  
        }         
       
        texture = utilidades.game_info.Get("shop", "doblon", tm);
        doblon_score = new AnimatedSprite(0, 0, texture.region, vbom)
    	{
    		@Override
    		protected void preDraw(GLState pGLState, Camera pCamera) 
    		{
    			super.preDraw(pGLState, pCamera);
    			pGLState.enableDither();
    		}
    	};
    	
        doblon_score.setScale(0.9f);
        
        texture = utilidades.game_info.Get("shop", "ok", tm);
        // Back changes to the shop scene on release without looking at pop_up_visible.
        back = new AnimatedSprite(0, 0, texture.region, vbom)
        {
        	@Override
    		protected void preDraw(GLState pGLState, Camera pCamera) 
    		{
    			super.preDraw(pGLState, pCamera);
    			pGLState.enableDither();
    		}
    	
			@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			
				if (pSceneTouchEvent.isActionUp())
				{
						utilidades.SonidoBoton();
						
						SceneManager.getInstance().setShopScene();
				}
				
				return true;
			}
    	};
    	
        registerTouchArea(back);
        
        texture = utilidades.game_info.Get("shop", "background", tm);
        background_popup = new AnimatedSprite(0, 0, texture.region, vbom)
    	{
    		@Override
    		protected void preDraw(GLState pGLState, Camera pCamera) 
    		{
    			super.preDraw(pGLState, pCamera);
    			pGLState.enableDither();
    		}
    	};
    	
        // The popup panel stays hidden until SacaPopUp.
        background_popup.setVisible(false);
                        
        player_popup = new AnimatedSprite[utilidades.MAX_PERSONAJES];
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {   
        	texture = utilidades.game_info.Get("personajes", "pez_payaso_" + i, tm);
        	
        	player_popup[i] = new AnimatedSprite(0, 0, texture.region, vbom)
        	{
        		@Override
        		protected void preDraw(GLState pGLState, Camera pCamera) 
        		{
        			super.preDraw(pGLState, pCamera);
        			pGLState.enableDither();
        		}	
        	};
        	
    		registerTouchArea(player_popup[i]);
    		
    	    int nframes;
    	    if (i == 6)
    	    	nframes = 20;
    	    else
    	    	nframes = 15;
            
            cadencia = new long[nframes];

            // Popup fish use a fixed 15 fps, so each frame lasts 1000 / 15 = 66 ms.
            fps = 15;
            ms = 1000 / fps;
            
            for (int j = 0; j < cadencia.length; j++) {
    			cadencia[j] = ms; 
    		}
            
        	player_popup[i].animate(cadencia, 0, nframes - 1, true);
        	player_popup[i].setVisible(false);
        	player_popup[i].setScale(1.5f);       	
        }

        texture = utilidades.game_info.Get("shop", "ok", tm);
        ok = new AnimatedSprite(0, 0, texture.region, vbom)
        {	
        	@Override
    		protected void preDraw(GLState pGLState, Camera pCamera) 
    		{
    			super.preDraw(pGLState, pCamera);
    			pGLState.enableDither();
    		}
    	
			@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			
				// The hidden ok stays registered, so it acts only while the popup is open.
				if (pSceneTouchEvent.isActionUp() && pop_up_visible)
				{
					// The fish can be bought when the balance minus its price is not negative:
					// with 120 coins a price of 100 passes (20 left) and a price of 150 fails
					// (-30), and on failure nothing changes and the popup stays open.
					if ((utilidades.doblones[utilidades.nivel_dificultad] - utilidades.personaje_prize[utilidades.nivel_dificultad][item_selected]) >= 0)
					{							
					    // A zero price means the fish is already owned, so it is only selected
					    // with the button sound and logged as selected, while a paid fish plays
					    // the coin sound and is logged as bought.
					    if (utilidades.personaje_prize[utilidades.nivel_dificultad][item_selected] != 0)
					    {
							utilidades.SonidoDoblon();
							
							// Analytics are skipped when no tracker exists.
							if (utilidades.tracker != null)
							{
						        utilidades.tracker.setScreenName("Comprado personaje " + item_selected);
						        utilidades.tracker.send(new HitBuilders.AppViewBuilder().build ());		
							}							
					    }
					    else
					    {
					    	utilidades.SonidoBoton();
					    	
							if (utilidades.tracker != null)
							{
						        utilidades.tracker.setScreenName("Seleccionado personaje " + item_selected);
						        utilidades.tracker.send(new HitBuilders.AppViewBuilder().build ());		
							}							
					    }
						
						// The price is deducted before it is zeroed, since zeroing first would
						// charge nothing; the zero price then marks the fish as owned for later
						// popups.
						utilidades.personaje[utilidades.nivel_dificultad] = item_selected;						
						utilidades.doblones[utilidades.nivel_dificultad] -= utilidades.personaje_prize[utilidades.nivel_dificultad][item_selected];						
						utilidades.personaje_prize[utilidades.nivel_dificultad][item_selected] = 0;

						// Saves the changed balance, choice and prices.
						utilidades.ActualizaPreferenciasDeValores(activity.getApplicationContext());

						// Moves the green slash to the fish just chosen.
						for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
				        {
				            if (i == utilidades.personaje[utilidades.nivel_dificultad])
				            	utilidades.shopplayer_personaje_seleccionado[i].setVisible(true);
				            else
				            	utilidades.shopplayer_personaje_seleccionado[i].setVisible(false);
				        }    
						
						// Refreshes the balance and turns the fish's shelf label into the bought
						// text, centred and without its coin, as createScene does for owned fish.
						utilidades.shopplayer_doblones_text.setText("" + new Formatter().format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
						utilidades.shopplayer_player_prize_text[item_selected].setAnchorCenterX(0.5f);
						utilidades.shopplayer_player_prize_text[item_selected].setText(activity.getResources().getText(R.string.texto_tienda_players_comprado).toString());
						utilidades.shopplayer_player_doblon[item_selected].setVisible(false);
						
						EscondePopUp();
					}
							
					return true;					

				}
				
				return true;
			}
    	};
        // Ok stays registered while hidden, which is why its handler checks pop_up_visible.
        registerTouchArea(ok);
        ok.setVisible(false);

        
        texture = utilidades.game_info.Get("shop", "cancel", tm);
        cancel = new AnimatedSprite(0, 0, texture.region, vbom)
        {	
        	@Override
    		protected void preDraw(GLState pGLState, Camera pCamera) 
    		{
    			super.preDraw(pGLState, pCamera);
    			pGLState.enableDither();
    		}
    	
			@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
				float pTouchAreaLocalX, float pTouchAreaLocalY) {
			
				if (pSceneTouchEvent.isActionUp())
				{
						utilidades.SonidoBoton();
						
						// Cancel closes the popup on any release.
						EscondePopUp();
				}
				
				return true;
			}
    	};
        registerTouchArea(cancel);
        cancel.setVisible(false);
        
        texture = utilidades.game_info.Get("shop", "doblon", tm);
        doblon_score_popup = new AnimatedSprite(0, 0, texture.region, vbom)
    	{
    		@Override
    		protected void preDraw(GLState pGLState, Camera pCamera) 
    		{
    			super.preDraw(pGLState, pCamera);
    			pGLState.enableDither();
    		}
    	};
    	
        doblon_score_popup.setVisible(false);
        // At scale 0.6 the popup coin sits beside the popup price.
        doblon_score_popup.setScale(0.6f);
        
        utilidades.shopplayer_player_prize_text = new Text[utilidades.MAX_PERSONAJES];        
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {        
        	// In AndEngine the initial string sets the text's capacity, so any later text here
        	// must stay within ten characters.
        	utilidades.shopplayer_player_prize_text[i] = new Text(0, 0, this.resourcesManager.font_hud, "0123456789", vbom);
        	
        	// Owned fish (price zero or below) get a centred bought label and no coin; otherwise
        	// the number is right-anchored (anchor x 1.0) and the coin left-anchored (anchor x 0)
        	// at the same point, so they sit on either side of it.
        	if (utilidades.personaje_prize[utilidades.nivel_dificultad][i] <= 0)
        	{
        		utilidades.shopplayer_player_prize_text[i].setAnchorCenterX(0.5f);
            	utilidades.shopplayer_player_prize_text[i].setText(activity.getResources().getText(R.string.texto_tienda_players_comprado).toString());
            	
            	utilidades.shopplayer_player_doblon[i].setVisible(false);        		
        	}
        	else
        	{
        		utilidades.shopplayer_player_prize_text[i].setAnchorCenterX(1.0f);
            	utilidades.shopplayer_player_prize_text[i].setText("" + new Formatter().format("%d", utilidades.personaje_prize[utilidades.nivel_dificultad][i]));
            	
            	utilidades.shopplayer_player_doblon[i].setAnchorCenterX(0);
            	utilidades.shopplayer_player_doblon[i].setVisible(true);
        	}

        }
        
        // The 90-character initial string sizes the description's capacity, and anchor x 0 makes
        // the text grow rightward from its position.
        popup_text  = new Text(0, 0, this.resourcesManager.font_hud, "012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
        popup_text.setVisible(false);
        popup_text.setAnchorCenterX(0.0f);
        
        prize_popup_text  = new Text(0, 0, this.resourcesManager.font_game, "012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
        prize_popup_text.setVisible(false);
        prize_popup_text.setAnchorCenterX(0.0f);
        
        // The balance is left-anchored, so longer numbers extend to the right of 52% width.
        utilidades.shopplayer_doblones_text  = new Text(0, 0, this.resourcesManager.font_game, "0123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
        utilidades.shopplayer_doblones_text.setAnchorCenterX(0.0f);
        utilidades.shopplayer_doblones_text.setText(""+ new Formatter().format("%d", utilidades.doblones[utilidades.nivel_dificultad]));
             
        // Columns sit at 25, 50 and 75% of the width and rows at 85, 58 and 31% of the height;
        // AndEngine's y grows upward, so index 0 is top left and 8 is bottom right, and the layout
        // needs at least nine entries.
        estante[0].setPosition(utilidades.game_info.width * 0.25f, utilidades.game_info.height * 0.85f);
        estante[1].setPosition(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.85f);
        estante[2].setPosition(utilidades.game_info.width * 0.75f, utilidades.game_info.height * 0.85f);
        estante[3].setPosition(utilidades.game_info.width * 0.25f, utilidades.game_info.height * 0.58f);
        estante[4].setPosition(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.58f);
        estante[5].setPosition(utilidades.game_info.width * 0.75f, utilidades.game_info.height * 0.58f);
        estante[6].setPosition(utilidades.game_info.width * 0.25f, utilidades.game_info.height * 0.31f);
        estante[7].setPosition(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.31f);
        estante[8].setPosition(utilidades.game_info.width * 0.75f, utilidades.game_info.height * 0.31f);
        
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {
        	// Each fish sits 5% of the height above its shelf and its price 10% below, and the
        	// coin takes the same point as the price.
        	utilidades.shopplayer_player[i].setPosition(estante[i].getX(), estante[i].getY() + utilidades.game_info.height * 0.05f);
        	utilidades.shopplayer_player_prize_text[i].setPosition(estante[i].getX(), estante[i].getY() - utilidades.game_info.height * 0.1f);
        	utilidades.shopplayer_player_doblon[i].setPosition(utilidades.shopplayer_player_prize_text[i].getX(), utilidades.shopplayer_player_prize_text[i].getY());
        }
        
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {
        	// Each slash is centred on its fish.
        	utilidades.shopplayer_personaje_seleccionado[i].setPosition(utilidades.shopplayer_player[i].getX(), utilidades.shopplayer_player[i].getY());
        }
        
        // The balance coin, balance and back button share a bottom bar at 10% height.
        doblon_score.setPosition(utilidades.game_info.width * 0.44f, utilidades.game_info.height * 0.10f);
        utilidades.shopplayer_doblones_text.setPosition(utilidades.game_info.width * 0.52f, utilidades.game_info.height * 0.10f);
        
        back.setPosition(utilidades.game_info.width * 0.77f, utilidades.game_info.height * 0.10f);
        
        background_popup.setPosition(utilidades.game_info.width * 0.5f, utilidades.game_info.height * 0.5f);
        
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {
        	// All popup fish share one spot, since only one is visible at a time.
        	player_popup[i].setPosition(utilidades.game_info.width * 0.30f, utilidades.game_info.height * 0.70f);
        }
        
        popup_text.setPosition(utilidades.game_info.width * 0.38f, utilidades.game_info.height * 0.70f);
        doblon_score_popup.setPosition(utilidades.game_info.width * 0.42f, utilidades.game_info.height * 0.45f);
        prize_popup_text.setPosition(utilidades.game_info.width * 0.48f, utilidades.game_info.height * 0.45f);
        
        ok.setPosition(utilidades.game_info.width * 0.60f, utilidades.game_info.height * 0.25f);
        cancel.setPosition(utilidades.game_info.width * 0.40f, utilidades.game_info.height * 0.25f);
        
        // Grid pieces are attached first and popup pieces last so the popup draws over the grid;
        // grid fish stay touchable beneath it, but pop_up_visible blocks their taps.
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {
        	attachChild(estante[i]);
        	attachChild(utilidades.shopplayer_player[i]);	
        	attachChild(utilidades.shopplayer_player_prize_text[i]);	
        	attachChild(utilidades.shopplayer_player_doblon[i]);	
        	attachChild(utilidades.shopplayer_personaje_seleccionado[i]);
        }
        
        attachChild(doblon_score);
        attachChild(utilidades.shopplayer_doblones_text);
        
        attachChild(back);
        
        attachChild(background_popup);
        
        for (i = 0; i < utilidades.MAX_PERSONAJES; i++)
        {
        	attachChild(player_popup[i]);        	
        }        

        attachChild(popup_text);        
        attachChild(doblon_score_popup);
        attachChild(prize_popup_text);
        
        attachChild(ok);
        attachChild(cancel);
	}

	/**
	 * Picks a description by index, where an index above 8 leaves the previous text in place, then
	 * shows the price or bought label and shows ok only when the fish is affordable.
	 */
	private void SacaPopUp(int tipo)
	{
		if (tipo == 0)
			popup_text.setText(activity.getResources().getText(R.string.texto_tienda_players_0).toString());
		else if (tipo == 1)
			popup_text.setText(activity.getResources().getText(R.string.texto_tienda_players_1).toString());
		else if (tipo == 2)
			popup_text.setText(activity.getResources().getText(R.string.texto_tienda_players_2).toString());
		else if (tipo == 3)
			popup_text.setText(activity.getResources().getText(R.string.texto_tienda_players_3).toString());
		else if (tipo == 4)
			popup_text.setText(activity.getResources().getText(R.string.texto_tienda_players_4).toString());
		else if (tipo == 5)
			popup_text.setText(activity.getResources().getText(R.string.texto_tienda_players_5).toString());
		else if (tipo == 6)
		{
			popup_text.setText(activity.getResources().getText(R.string.texto_tienda_players_6).toString());
			
			// Fish 6's description is shrunk to 0.82 for French and Portuguese, and EscondePopUp
			// resets the scale.
			if (utilidades.lang.equalsIgnoreCase("FR"))
				popup_text.setScale(0.82f);
			else if (utilidades.lang.equalsIgnoreCase("PT"))
				popup_text.setScale(0.82f);
		}
		else if (tipo == 7)
			popup_text.setText(activity.getResources().getText(R.string.texto_tienda_players_7).toString());
		else if (tipo == 8)
			popup_text.setText(activity.getResources().getText(R.string.texto_tienda_players_8).toString());
					
		// A positive price shows the number beside the popup coin.
		if (utilidades.personaje_prize[utilidades.nivel_dificultad][tipo] > 0)
		{
			prize_popup_text.setText("" + new Formatter().format("%d", utilidades.personaje_prize[utilidades.nivel_dificultad][tipo]));
			doblon_score_popup.setVisible(true);
		}
		else
		{
	        // For an owned fish the label is centred at 50% width and the coin stays hidden, since
	        // EscondePopUp hid it last time.
	        prize_popup_text.setText(activity.getResources().getText(R.string.texto_tienda_players_comprado).toString());
	        prize_popup_text.setAnchorCenterX(0.5f);
	        prize_popup_text.setPosition(utilidades.game_info.width * 0.50f, utilidades.game_info.height * 0.45f);		
		}
			
		background_popup.setVisible(true);
		popup_text.setVisible(true);
		
		player_popup[tipo].setVisible(true);
		prize_popup_text.setVisible(true);
		
		// This repeats the ok handler's test, so an owned fish, priced zero, gets ok whenever the
		// balance is not negative, letting it be selected.
		if ((utilidades.doblones[utilidades.nivel_dificultad] - utilidades.personaje_prize[utilidades.nivel_dificultad][tipo]) >= 0)
		{
			ok.setVisible(true);
		}
		
		cancel.setVisible(true);
		
		pop_up_visible = true;
	}
	
	/**
	 * Hides every popup layer and clears the flag.
	 */
	private void EscondePopUp()
	{
		background_popup.setVisible(false);
		popup_text.setVisible(false);
		
		for (int i = 0; i < utilidades.MAX_PERSONAJES; i++)
		{
			player_popup[i].setVisible(false);
		}
		
		doblon_score_popup.setVisible(false);
		prize_popup_text.setVisible(false);
		
		ok.setVisible(false);
		cancel.setVisible(false);
		
		// Restores the left anchor and 48% position that SacaPopUp's bought branch changed, so the
		// next priced popup lines up beside its coin.
		prize_popup_text.setAnchorCenterX(0.0f);
		prize_popup_text.setPosition(utilidades.game_info.width * 0.48f, utilidades.game_info.height * 0.45f);
		// Undo fish 6's smaller description, so the next fish's text shows at full size.
		popup_text.setScale(1.0f);
		pop_up_visible = false;
	}
}
