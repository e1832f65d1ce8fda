/*
 * Builds a game-over screen: a title, a looping animated decoration, a retry prompt naming the
 * current level, and two buttons. The ok button creates a new GameScene in SceneManager and
 * switches to the game scene, which restarts play. The cancel button and the back key both go to
 * the level selector. Each button acts when the finger is lifted and plays the button sound first.
 */
package com.lantator.zwonderfish.scene;

import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.R;
import com.lantator.zwonderfish.base.BaseScene;
import com.lantator.zwonderfish.manager.SceneManager;
import com.lantator.zwonderfish.utilidades;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;

public class GameOverScene extends BaseScene {
	private static final String TAG="Z-Wonder Fish: GameOverScene";
/**** CREATESCENE ***********************************************************************************/
	@Override
	public void createScene(String pDirectory,int num_men){

		GameInfo.Texture texture;
		TextureManager texturemanager = resourcesManager.activity.getTextureManager();
		// The ok button is declared before it is built because its anonymous subclass overrides
		// touch handling.
		AnimatedSprite ok;

		// Unlike the other images, the background uses a region held by resourcesManager rather
		// than a game_info lookup.
		Sprite background = new Sprite(0,0,
				resourcesManager.menu_options_background_region,
				vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		background.setPosition(utilidades.game_info.width / 2.0f, utilidades.game_info.height / 2.0f);
		attachChild(background);

		texture = utilidades.game_info.Get("shop","ok",texturemanager);
		// The texture lookup is not null-checked here, so the shop ok, shop cancel and decorations
		// raspa entries must exist.
		ok = new AnimatedSprite(0,0, texture.region, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Only the lift (action up) starts the retry. A fresh GameScene is stored in the
				// manager before switching, so the game starts from a new instance.
				if(pSceneTouchEvent.isActionUp()){
					utilidades.SonidoBoton();
					SceneManager.getInstance().gameScene = new GameScene();
					SceneManager.getInstance().setScene(SceneManager.SceneType.SCENE_GAME);
				}

				// Returning true claims every touch on the button, including down and move events
				// that trigger nothing.
				return true;
			}
		};
		// The touch area is registered before the sprite is attached, and it takes effect once the
		// sprite is on the scene.
		registerTouchArea(ok);

		texture = utilidades.game_info.Get("shop","cancel",texturemanager);
		AnimatedSprite cancel = new AnimatedSprite(0,0, texture.region, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.isActionUp()){
					utilidades.SonidoBoton();
					// Cancel leaves for the level selector on lift, like the back key.
					SceneManager.getInstance().setLevelSelectorScene();
				}

				return true;
			}
		};
		registerTouchArea(cancel);

		texture = utilidades.game_info.Get("decorations","raspa",texturemanager);
		AnimatedSprite raspa = new AnimatedSprite(0,0, texture.region, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		};
		// The raspa loop plays only the last two frames of its texture, 66 ms each. For example,
		// with 5 frames it cycles frames 3 and 4.
		long[] duraciones = new long[2];
		long duracion=66;
		for (int i = 0; i < duraciones.length; i++) {
			duraciones[i]=duracion;
		}
		raspa.animate(duraciones,texture.frames-2,texture.frames-1,true);

		Text texto_game_over = new Text(0, 0, resourcesManager.font_game,activity.getResources().getString(R.string.texto_game_over),vbom);
		// The 50 spaces reserve text capacity for the formatted retry message set on the next
		// line.
		Text texto_retry = new Text(0, 0, resourcesManager.font_game,"                                                  ",vbom);
		// The retry string resource is a format pattern that takes the current level number from
		// level_info.
		texto_retry.setText(String.format(activity.getResources().getString(R.string.texto_retry),utilidades.level_info.level));
		// Items are stacked top to bottom at 80%, 60% and 40% of the screen height. The two
		// buttons sit side by side at 20% of the height, with cancel on the left and ok on the
		// right.
		texto_game_over.setPosition(utilidades.game_info.width * .5f, utilidades.game_info.height * .8f);
		raspa.setPosition(utilidades.game_info.width * .5f, utilidades.game_info.height * .6f);
		texto_retry.setPosition(utilidades.game_info.width * .5f, utilidades.game_info.height * .4f);
		cancel.setPosition(utilidades.game_info.width * .35f, utilidades.game_info.height * .2f);
		ok.setPosition(utilidades.game_info.width * .65f, utilidades.game_info.height * .2f);
		attachChild(texto_game_over);
		attachChild(raspa);
		attachChild(texto_retry);
		attachChild(cancel);
		attachChild(ok);
	}
/**** ONBACKKEYPRESSED ******************************************************************************/
	@Override
	public void onBackKeyPressed(){
		SceneManager.getInstance().setLevelSelectorScene();
	}
/**** GETSCENETYPE **********************************************************************************/
	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME_OVER;
	}
/**** DISPOSESCENE **********************************************************************************/
	@Override
	public void disposeScene(){
	}
}
