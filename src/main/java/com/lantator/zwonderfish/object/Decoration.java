/*
 * Builds an animated sprite from level entity data, taking its position, depth, mirroring, scale
 * and rotation from the entity. A texture with more than one frame loops all of its frames at 24
 * fps. Every instance then sways back and forth without end by a random angle. Speeds and offsets
 * are copied into public fields for other code to read.
 */
package com.lantator.zwonderfish.object;

import com.belsavo.andengine.extension.collisions.entity.sprite.PixelPerfectAnimatedSprite;
import com.belsavo.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;
import com.lantator.zwonderfish.GameInfo;
import com.lantator.zwonderfish.LevelInfo;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Decoration extends PixelPerfectAnimatedSprite {

	//Tag para Debug
	private static final String TAG=	"Z-Wonder Fish: Decoration";
	
	private int fps = 24; 
	private int nframes = 0;
	private int frame_ini = 0;
	private int frame_fin = 0;
	public float speedx = 0;
	public float speedy = 0;
	public float dx = 0;
	public float dy = 0;
	private int level_width;
	private int level_height;
	private int camera_width;
	private int camera_height;
	
	PixelPerfectTiledTextureRegion region = null; 
	public float height;
	public float width;
	
    //parametros para la animación de las decoraciones
	private long cadencia[];
    private long ms;
    

	public Decoration(GameInfo game_info, LevelInfo level_info, GameInfo.Texture texture, LevelInfo.ZEntity entity, VertexBufferObjectManager vbo, BoundCamera camera) {
		// The entity's x and y are fractions of the level size, scaled here to world coordinates.
		super(LevelInfo.width*entity.x, LevelInfo.height*entity.y, texture.region, vbo);

		nframes = texture.frames;
		speedx = entity.speedx;
		speedy = entity.speedy;
		dx = entity.dx;
		dy = entity.dy;
		
		level_width = LevelInfo.width;
		level_height = LevelInfo.height;
		camera_width = GameInfo.width;
		camera_height = GameInfo.height;
	
		region = texture.region;
		height = region.getHeight();
		width = region.getWidth();

		frame_ini = 0;
		// The animation range runs over every frame in the texture, from 0 to frames - 1.
		frame_fin = texture.frames-1;

		setZIndex((int) entity.z);
		
		if(entity.mirrorx==1) setFlippedHorizontal(true);
		if(entity.mirrory==1) setFlippedVertical(true);
		setScaleX(entity.scalex);
		setScaleY(entity.scaley);		
		setRotation(entity.rotate);
		// This pivot is the point the sway modifier below turns around.
		setRotationCenter(0.5f, 1);


		if (texture.frames>1){
			cadencia = new long[frame_fin-frame_ini+1];
			// Integer division gives 1000/24 = 41 ms per frame, slightly faster than 24 fps.
			ms = 1000/fps;
			
			for(int i=0;i<cadencia.length;i++){
				cadencia[i]=ms;
			}

			animate(cadencia, frame_ini, frame_fin, true);
		}
		
		// Each decoration draws its own random values, so neighbouring decorations sway out of
		// step.
		Random r = new Random();		
		// Each half of a swing takes 0.1 to 0.34 seconds and turns 5 to 15 degrees.
		final float tiempo = 0.1f+r.nextFloat()*0.24f;
		final float angulo = 5f+r.nextFloat()*10f;
		// The second rotation undoes the first, so each loop ends at the entity's starting angle
		// and the rotation never drifts.
		SequenceEntityModifier modifier = new SequenceEntityModifier(
				new RotationByModifier(tiempo, angulo),
				new RotationByModifier(tiempo, -angulo)
		);

		registerEntityModifier(new LoopEntityModifier(modifier));
		
	}

}
