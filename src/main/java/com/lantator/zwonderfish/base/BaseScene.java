package com.lantator.zwonderfish.base;

import android.app.Activity;

import com.lantator.zwonderfish.manager.ResourcesManager;
import com.lantator.zwonderfish.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Called from this constructor, so a subclass's own field initializers have not run yet when
 * createScene executes. It must rely only on the fields copied below.
 */
public abstract class BaseScene extends Scene
{
	//Referencia al gestor recursos
	protected ResourcesManager resourcesManager = null;

	//Referencias del juego
	protected Engine engine = null;
	protected Activity activity = null;
	protected VertexBufferObjectManager vbom = null; 
	protected BoundCamera camera = null;
	protected String url = null;
	protected int level = 1;

	/**
	 * Se genera una escena base a partir de los datos de ResourcesManager.
	 */
	public BaseScene()
	{
		// Values are copied once here. Later changes in ResourcesManager, such as a new level,
		// reach only scenes built afterwards.
		resourcesManager = ResourcesManager.getInstance();

		engine = resourcesManager.engine;
		activity = resourcesManager.activity;
		vbom = resourcesManager.vbom;
		camera = resourcesManager.camera;
		url = resourcesManager.url;
		level = resourcesManager.level;
		
		createScene(url, level);
	}

	/**
	 * Crea la escena
	 * @param url Directorio raiz para ficheros de datos
	 * @param level Nivel
	 */
	public abstract void createScene(String url, int level);

	/**
	 * Indica el tipo de escena que es.
	 * @return Tipo de escena
	 */
	public abstract SceneManager.SceneType getSceneType();

	/**
	 * Destruye la escena
	 */
	public abstract void disposeScene();

	/**
	 * Indica la acción a realizar en la escena al pulsar el boton "back".
	 */
	public abstract void onBackKeyPressed();
}
