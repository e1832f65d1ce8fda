/*
 * Shows the splash image centred on screen, with the app version in the lower right and a
 * localized loading caption at the bottom centre. The back key is ignored while it is shown. On
 * disposal the splash sprite is detached and freed through the UI thread, and the scene then
 * detaches and disposes itself.
 */
package com.lantator.zwonderfish.scene;

import com.lantator.zutilidades.zutilidades;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

public class SplashScene extends BaseScene{
	private static final String TAG = "Z-Wonder Fish: Splash scene";

	private Sprite splash;
	private Text text_loading;
	private Text text_version;
	private String version;

	@Override
	public void createScene(String optional_string_parameter, int optional_int_parameter) {
		 
		
		// Splash
	       TextureManager texture_manager=resourcesManager.activity.getTextureManager();
	          
	       GameInfo.Texture texture = utilidades.game_info.Get("splash_screen", "splash_screen", texture_manager);
	        
	        splash = new Sprite(0, 0, texture.region, vbom){
	        	@Override
        	    protected void preDraw(GLState pGLState, Camera pCamera) {
        	        super.preDraw(pGLState, pCamera);
        	        pGLState.enableDither();
        	    }
	        	
	        	
	        }; 
	        // Sprites are positioned by their centre, so half the game size centres the splash.
	        splash.setPosition(GameInfo.width / 2,GameInfo.height / 2);
	        attachChild(splash);
	        
	        //Cojo la version de la aplicación
	        version = zutilidades.VersionAplicacion(activity);
	    	
			// The last-but-one argument caps the glyph buffer at 9 characters, the length of the
			// pattern string, which is enough for "V" followed by a version of the form two
			// digits, dot, two digits, dot, two digits.
			text_version = new Text(GameInfo.width*0.92f, GameInfo.height*0.05f, resourcesManager.font_game, "V"+version, "VXX.XX.XX".length(), vbom);
			// With the anchor at the right edge, the text ends at 92% of the width and any longer
			// string grows leftward.
			text_version.setAnchorCenterX(1.0f);
			text_version.setScale(0.5f);
			attachChild(text_version);
			
			text_loading=new Text(GameInfo.width*0.5f, GameInfo.height*0.06f, resourcesManager.font_naranja_2, activity.getResources().getString(R.string.texto_loading), new TextOptions(HorizontalAlign.CENTER), vbom);
			
			attachChild(text_loading);
			text_loading.setScale(0.8f);
			
	}
	
	/**
	 * Left empty so that back presses do nothing during loading.
	 */
	@Override
	public void onBackKeyPressed() {

	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}
	
	@Override
	public void disposeScene() {
		// The splash sprite's detach and dispose are posted to the Android UI thread, so they may
		// run after this method has returned.
		resourcesManager.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				splash.detachSelf();
				splash.dispose();
				
			}
		});
		
		// The scene removes itself from its parent before releasing its own resources.
		detachSelf();
		SplashScene.this.dispose();
	}

}
