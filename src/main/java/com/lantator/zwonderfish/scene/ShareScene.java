/*
 * Builds the share screen: a full-screen background, a centred caption and three touchable sprites
 * laid out at fixed fractions of the game size. Each button's touch handler acts only on finger-up
 * and plays the button sound first. Then OK returns to the menu scene, Google+ opens a share
 * intent with a localized text and the game's store page, and Facebook hands off to the login
 * helper in share mode. The back key leads to the menu just as OK does. Textures are looked up by
 * group and name, and the background and OK sprites are skipped when their lookup gives null.
 */
package com.lantator.zwonderfish.scene;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.PlusShare;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

public class ShareScene extends BaseScene {
	private static final String TAG = "Z-Wonder Fish: ShareScene";

	
	Sprite background;
	Sprite ok;
	Sprite google_plus;
	Sprite facebook;
	Text texto;
	IEntityModifier modifier_texto=null;
	
	@Override
	public void createScene(String optional_string_parameter, int optional_int_parameter) {
		  TextureManager texture_manager=resourcesManager.activity.getTextureManager();
	        
	        GameInfo.Texture texture;
	               
	         //background 
	        
	        texture = utilidades.game_info.Get("menus", "background_menu_options", texture_manager);

	        // When the lookup finds nothing the scene simply has no background, so nothing is
	        // attached.
	        if (texture != null) {
	        	background = new Sprite(0, 0, texture.region, vbom){
	        		@Override
	        	    protected void preDraw(GLState pGLState, Camera pCamera) {
	        	        super.preDraw(pGLState, pCamera);
	        	        // Turning dithering on after the parent's setup, on every draw, softens
	        	        // colour banding in this sprite's gradients.
	        	        pGLState.enableDither();
	        	    }
	        		
	        	};
	        	// Sprites here are placed by their centre, so half the width and height centres
	        	// the image on screen.
	        	background.setPosition(GameInfo.width / 2, GameInfo.height / 2);
	            attachChild(background);
	        }
	        
	        
	        //ok
	  

	        texture = utilidades.game_info.Get("shop", "ok", texture_manager);

	        if (texture != null) {
	        	ok = new Sprite(0, 0, texture.region, vbom){
	        		@Override
	        	    protected void preDraw(GLState pGLState, Camera pCamera) {
	        	        super.preDraw(pGLState, pCamera);
	        	        pGLState.enableDither();
	        	    }
	        		
	        	    @Override
	        	    public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){    	
	        	        // Reacting only to the release means one tap gives one scene change rather
	        	        // than one per down, move and up event.
	        	        if(pSceneTouchEvent.isActionUp()) {
	                        utilidades.SonidoBoton();
         	    
	        	    		SceneManager.getInstance().setMenuScene();

	        	        	
	        	        }
	        	        // Returning true for every event type consumes the touch so it is not
	        	        // passed to entities underneath.
	        	        return true;
	        	    }    	    	

	        	}; 
	        	
	            // Without registering the sprite as a touch area its onAreaTouched is never
	            // called.
	            registerTouchArea(ok);
	        	// With a width of 800 and height of 480 the button centre lands at (600, 96), to
	        	// the lower right.
	        	ok.setPosition(GameInfo.width*0.75f, GameInfo.height*0.2f);

	            attachChild(ok);
	        }
	        
	        
	        //Google+
	        texture = utilidades.game_info.Get("menus", "redes_sociales_googleplus", resourcesManager.activity.getTextureManager());	  
	    	google_plus = new Sprite(0, 0, texture.region, vbom){
	    		@Override
	    	    protected void preDraw(GLState pGLState, Camera pCamera) {
	    	        super.preDraw(pGLState, pCamera);
	    	        pGLState.enableDither();
	    	    }
	    		
	    	    @Override
	    	    public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){    	
	    	        if(pSceneTouchEvent.isActionUp()) {
                        utilidades.SonidoBoton();

	    	    		String straux=String.format(activity.getResources().getString(R.string.texto_redes_sociales_compartir));
	    	    		
	    	    		// The builder produces an Intent for the Google+ share dialog, carrying
	    	    		// plain text plus a content link to the game.
	    	    		Intent shareIntent = new PlusShare.Builder(resourcesManager.activity)
	    	    		.setType("text/plain")
	    	    		.setText(straux)
	    	    		.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.lantator.zwonderfish"))
	    	    		.getIntent();
	    	    		// Request code 0 routes any result back to the activity's
	    	    		// onActivityResult.
	    	    		resourcesManager.activity.startActivityForResult(shareIntent, 0);
	    	    		
	    	        	
	    	        }
	    	        return true;
	    	    }
	    	}; 
	    	registerTouchArea(google_plus);
	    
	    	
	    	//Facebook
	    	
	        texture = utilidades.game_info.Get("menus", "redes_sociales_facebook", resourcesManager.activity.getTextureManager());	  
	    	facebook = new Sprite(0, 0, texture.region, vbom){
	    		@Override
	    	    protected void preDraw(GLState pGLState, Camera pCamera) {
	    	        super.preDraw(pGLState, pCamera);
	    	        pGLState.enableDither();
	    	    }
	    		
	    	    @Override
	    	    public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY){    	
	    	        if(pSceneTouchEvent.isActionUp()) {
                        utilidades.SonidoBoton();
	    	    		
	    	        	// The share-mode constant tells the helper what to do after logging in;
	    	        	// the three trailing zeros are passed as they stand.
	    	        	utilidades.facebookLogin(resourcesManager.activity,utilidades.REDES_SOCIALES_COMPARTIR,0,0,0);

	    	        	
	    	        }
	    	        return true;
	    	    }
	    	}; 
	    	registerTouchArea(facebook);
	    	
	    	
	    	//Texto
			texto = new Text(0.0f, 0.0f, resourcesManager.font_game, activity.getResources().getString(R.string.texto_share_compartir), new TextOptions(HorizontalAlign.CENTER), vbom);
			
			
			// At width 800 the two buttons sit at x 360 and 440, symmetric about the caption's
			// centre at 400.
			google_plus.setPosition(GameInfo.width*0.45f, GameInfo.height*0.2f);
			facebook.setPosition(GameInfo.width*0.55f, GameInfo.height*0.2f);
			texto.setPosition(GameInfo.width*0.5f, GameInfo.height*0.6f);

	        attachChild(google_plus);	 
	        attachChild(facebook);	 
	        attachChild(texto);

	}

	@Override
	public void onBackKeyPressed() {
        utilidades.SonidoBoton();
    	SceneManager.getInstance().setMenuScene();

	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_MENU_SHARE;
	}

	@Override
	public void disposeScene() {

	}
}
