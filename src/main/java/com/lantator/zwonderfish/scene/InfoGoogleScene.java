/*
 * Builds an information screen from a dithered background, a centred text block taken from the
 * string resources, an OK button and a sign-in button, all attached to this scene. The two buttons
 * are registered as touch areas, and each acts only when the finger is lifted, after playing the
 * button sound. OK returns to the menu scene, as the back key does. The sign-in button hands the
 * activity's game helper sign-in to the Android UI thread.
 */
package com.lantator.zwonderfish.scene;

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

public class InfoGoogleScene extends BaseScene
{
	private static final String TAG = "Z-Wonder Fish: InfoGoogleScene";

	Text texto;
	IEntityModifier modifier_texto;
	Sprite background, google_plus, ok;

	@Override
	public void createScene(String url, int level)
	{
		TextureManager texture_manager = resourcesManager.activity.getTextureManager();
		// Fondo etc
		GameInfo.Texture mi_texture = utilidades.game_info.Get("menus", "background_menu_options", texture_manager);

		// The background and the OK button are created only when the texture lookup returns a
		// texture; otherwise the field stays null and the element is left out of the scene.
		if(mi_texture != null)
		{
			background = new Sprite(0, 0, mi_texture.region, vbom)
			{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera)
				{
					super.preDraw(pGLState, pCamera);
					// Dithering is switched on in the GL state just before this sprite draws,
					// which smooths colour banding in the menu background.
					pGLState.enableDither();
				}
			};

			background.setPosition(GameInfo.width / 2f, GameInfo.height / 2f);
			attachChild(background);
		}

		mi_texture = utilidades.game_info.Get("shop", "ok", texture_manager);

		if(mi_texture != null)
		{
			ok = new Sprite(0, 0, mi_texture.region, vbom)
					{
				@Override
				protected void preDraw(GLState pGLState, Camera pCamera)
				{
					super.preDraw(pGLState, pCamera);
					pGLState.enableDither();
				}

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY)
				{
					// Only the lift of the finger triggers the action, but returning true still
					// consumes the down and move events so they reach nothing below.
					if (pSceneTouchEvent.isActionUp())
					{
						utilidades.SonidoBoton();
						SceneManager.getInstance().setMenuScene();
					}

					return true;
				}
					};

			// Registering the touch area is what makes the scene send touches to onAreaTouched;
			// attaching the sprite only draws it.
			registerTouchArea(ok);
			ok.setPosition(GameInfo.width * .75f, GameInfo.height * .20f);
			attachChild(ok);
		}

		mi_texture = utilidades.game_info.Get("menus", "redes_sociales_googleplus", resourcesManager.activity.getTextureManager());
		google_plus = new Sprite(0.0f, 0.0f, mi_texture.region, vbom)
		{
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera)
			{
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if(pSceneTouchEvent.isActionUp())
				{
					utilidades.SonidoBoton();
					// The sign-in call is posted to the Android UI thread through runOnUiThread
					// instead of being run inside the engine's touch callback.
					resourcesManager.activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							resourcesManager.activity.getGameHelper().beginUserInitiatedSignIn();
						}
					});
				}

				return true;
			}
		};

		registerTouchArea(google_plus);

		texto = new Text(0, 0, resourcesManager.font_game, 
				activity.getResources().getString(R.string.texto_info_google), new TextOptions(HorizontalAlign.CENTER), vbom);
		// The language check ignores case, so both "de" and "DE" get the smaller 0.70 scale.
		if(utilidades.lang.equalsIgnoreCase("DE"))
			texto.setScale(.70f);
		else
			texto.setScale(.75f);

		// Positions are fractions of the screen and set each centre; with an 800x480 screen the
		// button sits at (400, 96) and the text at (400, 288).
		google_plus.setPosition(GameInfo.width * .50f, GameInfo.height * 0.20f);
		texto.setPosition(GameInfo.width * .50f, GameInfo.height * 0.60f);
		attachChild(google_plus);
		attachChild(texto);

	}

	/**
	 * Goes back to the menu scene like the OK button, but without playing the button sound.
	 */
	@Override
	public void onBackKeyPressed()
	{
		SceneManager.getInstance().setMenuScene();
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_INFO_GOOGLE;
	}

	@Override
	public void disposeScene(){}
}
