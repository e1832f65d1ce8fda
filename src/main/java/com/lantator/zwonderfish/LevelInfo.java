/*
 * Reads one level description from XML, from the bundled assets or over the network, turning each
 * entity element into a ZEntity record whose sizes, speeds and paths are scaled to the screen, and
 * then sorts these records by z. LoadTextures then runs a background task that resolves each
 * record's texture, counts how many entities use each texture and updates the loading texts on the
 * engine update thread. CreateScene turns the sorted records into game objects and attaches them
 * to the scene, the HUD, per-texture sprite groups or a parallax background. The parsed list, the
 * player, the parallax background and the level size are static, so each new LevelInfo replaces
 * what the previous one left. The calls must come in order: constructor, then LoadTextures, then
 * CreateScene, because CreateScene sizes each sprite group from the per-texture counts that the
 * loading task fills in.
 */
package com.lantator.zwonderfish;

import android.content.Context;
import android.os.AsyncTask;

import com.lantator.zutilidades.zutilidades;
import com.lantator.zwonderfish.GameInfo.Texture;
import com.lantator.zwonderfish.manager.ResourcesManager;
import com.lantator.zwonderfish.object.Chase;
import com.lantator.zwonderfish.object.Decoration;
import com.lantator.zwonderfish.object.Enemy;
import com.lantator.zwonderfish.object.Player;
import com.lantator.zwonderfish.object.Prize;
import com.lantator.zwonderfish.object.Sonidos;
import com.lantator.zwonderfish.scene.GameScene;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.Locale;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Building a new instance disposes the previous static player and overwrites the static level
 * fields, so only the most recently parsed level is held at any time.
 */
public class LevelInfo {
	
	/**
	 * Tag passed to zutilidades.Debug by the two Print methods.
	 */
	private static final String TAG = "Z-Wonder Fish: LevelInfo";
	
	/**
	 * Element and attribute names below are matched with equalsIgnoreCase, so "Level" or "WIDTH"
	 * in the file are also accepted.
	 */
	public static final String TAG_LEVEL = "level";
	
	/**
	 * Level width and height are read as multiples of the game_info screen size; width="3" on an
	 * 800 pixel wide screen gives 2400.
	 */
	public static final String TAG_LEVEL_ATTRIBUTE_WIDTH = "width";
	public static final String TAG_LEVEL_ATTRIBUTE_HEIGHT = "height";
	/**
	 * Gravity and jump distance are scaled by game_info.width / BASE_CAMERA_WIDTH; with a screen
	 * twice the base width, gravity="2" becomes 4.
	 */
	public static final String TAG_LEVEL_ATTRIBUTE_GRAVITY = "gravity";
	public static final String TAG_LEVEL_ATTRIBUTE_JUMP_DISTANCE = "jump_distance";	
	/**
	 * Kept unscaled, and shares its text with the entity duration attribute, so only the enclosing
	 * element decides which field is set.
	 */
	public static final String TAG_LEVEL_ATTRIBUTE_DURATION = "duration";
	
	public static final String TAG_ENTITY = "entity";

	public static final String TAG_ENTITY_ATTRIBUTE_TYPE = "type";
	public static final String TAG_ENTITY_ATTRIBUTE_GRAPHIC = "graphic";
	/**
	 * Used both as the sorting key and as the index into each texture's sprite group array, which
	 * is why parseXML clamps it.
	 */
	public static final String TAG_ENTITY_ATTRIBUTE_Z = "z";
	/**
	 * Both names set the same rotate field; if an element has both, the later attribute wins.
	 */
	public static final String TAG_ENTITY_ATTRIBUTE_ROTATE = "rotate";
	public static final String TAG_ENTITY_ATTRIBUTE_ANGLE = "angle";
	/**
	 * dx and dy are both scaled by the width ratio, including dy.
	 */
	public static final String TAG_ENTITY_ATTRIBUTE_D_X = "dx";
	public static final String TAG_ENTITY_ATTRIBUTE_D_Y = "dy";
	public static final String TAG_ENTITY_ATTRIBUTE_SPEED_X = "speedx";
	public static final String TAG_ENTITY_ATTRIBUTE_SPEED_Y = "speedy";
	/**
	 * A single number sets x or y as given; a comma list becomes a path scaled to the level size
	 * instead.
	 */
	public static final String TAG_ENTITY_ATTRIBUTE_X = "x";
	public static final String TAG_ENTITY_ATTRIBUTE_Y = "y";
	public static final String TAG_ENTITY_ATTRIBUTE_FIXED = "fixed";
	public static final String TAG_ENTITY_ATTRIBUTE_MATA = "mata";
	public static final String TAG_ENTITY_ATTRIBUTE_PAUSE = "pause";  
	// Parámetros de trayectoria (x e y con varios valores separados por comas)
	public static final String TAG_ENTITY_ATTRIBUTE_DURATION = "duration";
	public static final String TAG_ENTITY_ATTRIBUTE_CYCLIC = "cyclic";
	public static final String TAG_ENTITY_ATTRIBUTE_FIXED_ROTATION = "fixed_rotation"; 
	public static final String TAG_ENTITY_ATTRIBUTE_SCALE_X = "scalex";
	public static final String TAG_ENTITY_ATTRIBUTE_SCALE_Y = "scaley";
	public static final String TAG_ENTITY_ATTRIBUTE_MIRROR_X = "mirrorx";
	public static final String TAG_ENTITY_ATTRIBUTE_MIRROR_Y = "mirrory";
	
	/**
	 * Both spellings fill the same loops field.
	 */
	public static final String TAG_ENTITY_ATTRIBUTE_LOOPS = "loops";
	public static final String TAG_ENTITY_ATTRIBUTE_LOOP = "loop";
	
	public static final String TAG_ENTITY_ATTRIBUTE_SPEED = "speed";
	
	/**
	 * Type values compared against entity.type; in CreateScene any type other than decorations,
	 * player, parallax, fondos, premios or sounds falls through to the Enemy branch.
	 */
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_SHOP = "shop";
	
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_SPLASH_SCREEN = "splash_screen";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_MENUS = "menus";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_TILES = "tiles";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_BOTTOMS = "bottoms";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_TOPS = "tops";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PARTICLES = "particles";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PREMIOS = "premios";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PLAYER = "player";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_OBSTACULOS = "obstaculos";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_DECORATIONS = "decorations";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_EFFECTS = "effects";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PERSONAJES = "personajes";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PARALLAX = "parallax";
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_FONDOS = "fondos";
	
	/**
	 * Sound entities have no graphic of their own and are given the obstacle texture named
	 * "vacio", both when counting textures and when building the scene.
	 */
	public static final String TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_SOUNDS = "sounds";
	
	
	
	/**
	 * Static so that it survives across instances; the constructor detaches and disposes it before
	 * parsing a new level.
	 */
	public static Player player = null;
	/**
	 * Created by CreateScene on the first parallax entity and installed as the scene background
	 * only when at least one exists.
	 */
	public static AutoParallaxBackground parallax = null;
		
    /**
     * CreateScene zeroes the doblones, estrellas and cofres totals and counters, but leaves both
     * vidas fields untouched.
     */
    public int total_doblones = 0;
    public int total_estrellas = 0;
    public int total_vidas = 0;
    public int total_cofres = 0;

    public int ndoblones = 0;
    public int nestrellas = 0;
    public int nvidas = 0;
    public int ncofres = 0;

    
    /**
     * Built by CreateScene from the player entity, with the same texture and z as the player.
     */
    public Chase chase = null;
    
	/**
	 * Used only to open the level from the application's assets.
	 */
	private Context mcontext;
	
	/**
	 * Null until the parser reports the start of the document, so it stays null if the level
	 * cannot be opened; after a successful parse it is sorted by ascending z.
	 */
	public static ArrayList<ZEntity> entities;
	
    // Campos con información del nivel	
	public static String url = null;
	/**
	 * Any other value is formatted into the level file name.
	 */
	public static int level = 1; 	// -1: la url apunta directamente al fichero del nivel
	/**
	 * Level size in pixels after scaling by the screen size; path coordinates are multiplied by
	 * these.
	 */
	public static int width;
	public static int height;
	
	/**
	 * Position of the player entity in the sorted list, set by CreateScene.
	 */
	public int player_index = 0;
	
	/**
	 * Defaults used when the level element omits the attribute; unlike parsed values they are not
	 * scaled by the screen width.
	 */
	public float gravity = 1f;
	public float jump_distance = 100f;
    public float duration = 10f;

	/**
	 * One parsed entity element. Fields up to loops come from the XML; index, texture_index and
	 * the object references are filled in later by the loading task and by CreateScene.
	 */
	public class ZEntity{
		public String type = null;
		public String graphic = null;
		public float rotate = 0;
		public float z = 0;
		public float x = 0;
		public float y = 0;
	    public float speedx = 0;
	    public float speedy = 0;
	    public float dx = 0;
	    public float dy = 0;
	    /**
	     * Null unless the x or y attribute held a comma list; the values are already in level
	     * pixels, and x or y then stays at 0.
	     */
	    public float[] path_x = null;
	    public float[] path_y = null;
	    /**
	     * Unlike the paths, this becomes an array whenever the attribute is present, even with a
	     * single value.
	     */
	    public float[] path_duration = null;
	    public int cyclic = 1;
	    public int fixed_rotation = 0;
	    public float scalex = 1;
	    public float scaley = 1;
	    public int mirrorx = 0;
	    public int mirrory = 0;
	    public int fixed = 0;
	    public int mata = 1;
	    public float pause = 0f;
	    
	    /**
	     * Stays -1 for parallax and fondos entities; every other type gets its position in the
	     * sorted list.
	     */
	    public int index = -1;
	    /**
	     * Set by LoadTextureThread from GetTextureIndex.
	     */
	    public int texture_index = -1;
	    
	    public Prize prize = null;
	    public boolean recogido = false;
	    
	    public Decoration decoration = null;
	    
	    public Enemy enemy = null;
	    
	    public Sonidos sonido = null;
	    public int loops = 1;
	};
	

	/**
	 * Parsing errors are printed and swallowed, so callers get an instance whose entity list may
	 * be null or incomplete.
	 */
	public LevelInfo(Context c, String _url, int _level){
		// English locale keeps the digits ASCII; level 12 yields "level_00012.xml".
		Formatter formatter_english = new Formatter( Locale.ENGLISH );
		
		InputStream in_s = null;
		URL ourl;

		mcontext = c;
		// Cleared first so that a failed open leaves null rather than the previous level's list.
		entities = null;
		
		url = _url;
		level = _level;
		
		// Borro el jugador anterior
		if(player!=null){
			player.detachSelf();
			player.dispose();
		}
		player = null;
		parallax = null;
		
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			
			XmlPullParser parser = pullParserFactory.newPullParser();

			String level_name = "level_" + formatter_english.format("%05d", level) + ".xml";

			// Three sources: the "pantallas" asset folder when there is no URL, the URL itself
			// when level is -1, or the URL plus "/" plus the formatted file name.
			if(url==null){
		    	in_s = mcontext.getAssets().open("pantallas/" + level_name);
			}else{
				
				if(level==-1){
					ourl = new URL(url);
					URLConnection urlConnection = ourl.openConnection();
					in_s = new BufferedInputStream(urlConnection.getInputStream());

				}else{
					ourl = new URL(url + "/" + level_name);
					URLConnection urlConnection = ourl.openConnection();
					in_s = new BufferedInputStream(urlConnection.getInputStream());
				}

			}
			

	    	// With namespaces off, attribute names are compared as written, prefix included.
	    	parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	    	// A null encoding lets the parser detect it from the stream.
	    	parser.setInput(in_s, null);

	    	parseXML(parser);

	    	// Collections.sort is stable, so entities with equal z keep their file order, and
	    	// CreateScene builds them in that order.
	    	Collections.sort(entities, new SortBasedOnZ());
	    	
		} catch (XmlPullParserException e) {
				// Only these checked exceptions are caught; a NumberFormatException from a
				// malformed number still leaves the constructor.
				e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
			// The level file or connection is released whether parsing worked or not.
			if(in_s!=null) try { in_s.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	};
	
	
	/**
	 * Pull loop over the document; the entity variable carries the element being read from its
	 * start tag to its end tag, where it is added to the list.
	 */
	private void parseXML(XmlPullParser parser) throws XmlPullParserException,IOException
	{	    
		ZEntity entity = null;
		
	    int eventType = parser.getEventType();
	    
	    while (eventType != XmlPullParser.END_DOCUMENT){
	    	
	    	String eltName = null;

		   	switch (eventType){
		    	case XmlPullParser.START_DOCUMENT:
		    		
			    	// The list is created here and not in the constructor, so it exists only once
			    	// parsing has begun.
			    	entities = new ArrayList<ZEntity>();
		    		
		    		break;
			        
		    	case XmlPullParser.START_TAG:
		    		eltName = parser.getName();	  		
	                	                
	                if(eltName.equalsIgnoreCase(TAG_LEVEL)){
	                	
	                	// Busco el numero de atributos que tiene el level
	                	int acount = parser.getAttributeCount(); 
	                	
	                	// getAttributeCount returns -1 only when the parser is not on a start tag,
	                	// which cannot happen inside this case.
	                	if(acount != -1){
	                		for(int count=0; count < acount; count++){
	                			String name = parser.getAttributeName(count);
	                			String value = parser.getAttributeValue(count);
	                			if(name.equalsIgnoreCase(TAG_LEVEL_ATTRIBUTE_WIDTH)){
	                				// Truncated to int after scaling; 1.5 times a 1280 pixel
	                				// screen gives 1920.
	                				width = (int)(Float.parseFloat(value) * utilidades.game_info.width);
	                			}else if(name.equalsIgnoreCase(TAG_LEVEL_ATTRIBUTE_HEIGHT)){
	                				height = (int)(Float.parseFloat(value) * utilidades.game_info.height);
	                			}else if(name.equalsIgnoreCase(TAG_LEVEL_ATTRIBUTE_GRAVITY)){
	                				gravity = Float.parseFloat(value) * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH;
	                			}else if(name.equalsIgnoreCase(TAG_LEVEL_ATTRIBUTE_JUMP_DISTANCE)){
	                				jump_distance = Float.parseFloat(value) * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH;
	                			}else if(name.equalsIgnoreCase(TAG_LEVEL_ATTRIBUTE_DURATION)){
	                				duration = Float.parseFloat(value);
	                			}	                			
	                		}
	                	}
	                	
	                }else if(eltName.equalsIgnoreCase(TAG_ENTITY)){
	                	// Busco el numero de atributos que tiene el entity
	                	int acount = parser.getAttributeCount(); 
	                	
	                	if(acount != -1){
	                		// Fresh record for every entity element; the assignments below repeat
	                		// the field initializers, and loops, not listed, keeps its default of
	                		// 1.
	                		entity = new ZEntity();
	                		entity.type = null;
	                		entity.graphic = null;
	                		entity.rotate = 0f;
	                		entity.z = 0f;
	                		entity.x = 0f;
	                		entity.y = 0f;
	                		entity.speedx = 0f;
	                		entity.speedy = 0f;
	                		entity.dx = 0f;
	                		entity.dy = 0f;
	                		entity.path_x = null;
	                		entity.path_y = null;
	                		entity.path_duration  = null;
	                		entity.cyclic = 1;
	                		entity.fixed_rotation = 0;
	                		entity.scalex = 1;
	                		entity.scaley = 1;
	                		entity.mirrorx = 0;
	                		entity.mirrory = 0;

	                		entity.mata = 1;
	                		entity.fixed = 0;
	                		entity.pause = 0f;
	                		
	                		entity.prize = null;

	                		for(int count=0; count < acount; count++){
	                			String name = parser.getAttributeName(count);
	                			String value = parser.getAttributeValue(count);
	                			
	                			if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_TYPE)){
	                				entity.type = value;
	                				
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_GRAPHIC)){
	                				entity.graphic = value;

	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_X)){
	                				
	                        		// "0.5" sets x to 0.5 unscaled; "0.1,0.5,0.9" with a level
	                        		// width of 1600 gives path_x 160, 800 and 1440.
	                        		String[] flostr = value.split(",");
	                        		if(flostr.length == 1){
	                            		entity.x = Float.parseFloat(value);
	                        		}else{
	                        			entity.path_x = new float [flostr.length];

	                        			for(int f = 0; f < flostr.length; f++){
	                        				entity.path_x[f] = Float.parseFloat(flostr[f]) * utilidades.level_info.width;
	                        			}
	                        		}

	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_Y)){

	                        		String[] flostr = value.split(",");
	                        		if(flostr.length == 1){
	                            		entity.y = Float.parseFloat(value);
	                        		}else{
	                        			entity.path_y = new float [flostr.length];

	                        			for(int f = 0; f < flostr.length; f++){
	                        				entity.path_y[f] = Float.parseFloat(flostr[f]) * utilidades.level_info.height;
	                        			}
	                        		}

	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_Z)){
	                				// A value at or above MAX_SPRITE_GROUPS is lowered to
	                				// MAX_SPRITE_GROUPS - 1; with 10 groups, z="12" becomes 9,
	                				// keeping it a valid sprite group index.
	                				entity.z = Float.parseFloat(value);
	                				// z es el índice del sprite group, lo limito al máximo
	                        		if(entity.z >= utilidades.MAX_SPRITE_GROUPS){
	                        			entity.z = utilidades.MAX_SPRITE_GROUPS - 1;
	                        		}
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_ROTATE) | name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_ANGLE)){
	                				entity.rotate = Float.parseFloat(value);
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_SPEED_X)){
	                				// A speed of 5 on a screen twice the base camera width becomes
	                				// 10.
	                				entity.speedx = Float.parseFloat(value) * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH;
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_SPEED_Y)){
	                				entity.speedy = Float.parseFloat(value) * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH;
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_SCALE_X)){
	                				entity.scalex = Float.parseFloat(value);
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_SCALE_Y)){
	                				entity.scaley = Float.parseFloat(value);
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_D_X)){
	                				entity.dx = Float.parseFloat(value) * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH;
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_D_Y)){
	                				entity.dy = Float.parseFloat(value) * utilidades.game_info.width / utilidades.BASE_CAMERA_WIDTH;
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_MIRROR_X)){
	                				entity.mirrorx = Integer.parseInt(value);
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_MIRROR_Y)){
	                				entity.mirrory = Integer.parseInt(value);
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_FIXED)){
	                				entity.fixed = Integer.parseInt(value);
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_MATA)){
	                				entity.mata = Integer.parseInt(value);
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_PAUSE)){
	                				
	                				entity.pause = Float.parseFloat(value);
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_DURATION)){
	                				
	                				// Each comma-separated value is a step duration; they are
	                				// stored unscaled.
	                				String[] flostr = value.split(",");
                        			entity.path_duration = new float [flostr.length];

                        			for(int f = 0; f < flostr.length; f++){
                        				entity.path_duration[f] = Float.parseFloat(flostr[f]);
                        			}
                        		
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_CYCLIC)){
	                				
	                				entity.cyclic = Integer.parseInt(value);
	                				
	                			}else if(name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_FIXED_ROTATION)){
	                				
	                				entity.fixed_rotation = Integer.parseInt(value);
	                			}else if( name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_LOOPS) | name.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_LOOP) ){
	                				
	                				entity.loops = Integer.parseInt(value);
	                			}
	                			
	                		}
	                	}	                	
	                }

	                break;
			        
		    	case XmlPullParser.END_TAG:
		    		eltName = parser.getName();
		    		
		    		// An entity is added only here, when its closing tag is reached; every entity
		    		// element must carry a type attribute, as it is compared without a null check.
		    		if (eltName.equalsIgnoreCase(TAG_ENTITY) && entity!=null) {
		    			if(entity.type.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PLAYER)){
		    				// Si el jugador no tiene gráfico le pongo el del personaje seleccionado
		    				if(entity.graphic==null){		    					
		    					// A player with no graphic, or an empty one, gets "pez_payaso_"
		    					// plus the selected personaje; with personaje 3 this is
		    					// "pez_payaso_3", and the texture lookups later append "_3" again,
		    					// giving "pez_payaso_3_3".
		    					entity.graphic="pez_payaso_" + utilidades.personaje[utilidades.nivel_dificultad];
		    				}else if(entity.graphic.length()==0){
		    					entity.graphic="pez_payaso_" + utilidades.personaje[utilidades.nivel_dificultad];
		    				}
		    			}
		    			entities.add(entity);
		    			entity=null;
		    		}
		    			
		    		break;
		    }

	    	 // Advances to the next parser event; the loop stops at the end of the document.
	    	 eventType = parser.next();
	    }

	}
	
	/**
	 * Logs the main fields of one entity at debug level; paths, durations and flags are not
	 * logged.
	 */
	public void PrintEntity(ZEntity entity){
		
		zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG, "Entity " + entity.texture_index + ":");
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG, "    type    " + entity.type);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    graphic " + entity.graphic);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    x       " + entity.x);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    y       " + entity.y);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    z       " + entity.z);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    rotate  " + entity.rotate);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    speedx  " + entity.speedx);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    speedy  " + entity.speedy);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    dx      " + entity.dx);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    dy      " + entity.dy);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    scalex  " + entity.scalex);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    scaley  " + entity.scaley);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    mirrorx " + entity.mirrorx);
    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG,"    mirrory " + entity.mirrory);
    	
	}
	
	
	/**
	 * Does nothing when parsing never created the list.
	 */
	public void PrintLevelInfo(){
		
		if(entities != null){
		
	    	zutilidades.Debug(zutilidades.DEBUG_DEBUG, 0, TAG, "Level: [" + url + "] " + level + ", " + entities.size() + " entities");
		
	    	for(ZEntity entity: entities){
				
				PrintEntity(entity);
			}
			
		}
	}

	public void UnloadTextures(){
		
	}
	
	
	/**
	 * doInBackground runs off the UI thread, while onPreExecute and onPostExecute run on the UI
	 * thread, as AsyncTask defines.
	 */
	private class LoadTextureThread extends AsyncTask<TextureManager, Float, Integer>{
	
		@Override
		protected Integer doInBackground(TextureManager ... tm) {
			// Progress counts entities, not distinct textures, so a texture shared by many
			// entities advances the bar once per entity.
			utilidades.ntexturas_cargadas = 0;
			
			
			if(entities != null){
				utilidades.ntexturas = entities.size();

				for(ZEntity entity: entities){				
	
					// The player texture name is the graphic plus "_" plus the selected personaje,
					// the same name CreateScene uses.
					if(entity.type.equalsIgnoreCase("player")){
						entity.texture_index = GetTextureIndex(tm[0], entity.type, entity.graphic + "_" + utilidades.personaje[utilidades.nivel_dificultad]);
					}else{					
						entity.texture_index = GetTextureIndex(tm[0], entity.type, entity.graphic);
					}
					// Actualizo el porcentaje de carga
					utilidades.ntexturas_cargadas++;
					// With 30 entities and 15 done, status is 0.5 and the text shows "50%".
					float status = ((float)utilidades.ntexturas_cargadas / (float)utilidades.ntexturas);
					
		    		// The texts are changed on the engine's update thread, which also walks them.
		    		if(utilidades.ntexturas==utilidades.ntexturas_cargadas){
		    			ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() { public void run() {

		    			utilidades.texto_loading.setVisible(false);
		    			utilidades.texto_percent.setVisible(false);
		    			utilidades.texto_pulsa_tecla.setVisible(true);
		    			utilidades.texto_pulsa_tecla.setText(ResourcesManager.getInstance().activity.getResources().getText(R.string.texto_loading_end).toString());

		    			}});
		    		}else{
		    			ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() { public void run() {
		    			utilidades.texto_percent.setText(new Formatter().format("%d", (int)(status * 100)) + "%");
		    			}});
		    		}

				}
			

			}
			
			// Equals the number of entities processed, or 0 when there was no list.
			return utilidades.ntexturas_cargadas;
		}	
		protected void onProgressUpdate(Float... status) {
		}        
		/**
		 * Counts per texture are zeroed here so that GetTextureIndex counts only this level's
		 * entities.
		 */
		protected void onPreExecute() {

			// Pongo a cero el número de entidades de cada textura
			for(Texture texture: utilidades.game_info.textures){
				texture.nentities = 0;
			}

			utilidades.engine_stopped = true;			
			
			utilidades.texturas_cargadas = false;

		}
        /**
         * Clears engine_stopped and marks textures as loaded once every entity has been processed.
         */
        protected void onPostExecute(Integer err) {
        	int nsprites = 0;

        	
        	utilidades.engine_stopped = false;

        	utilidades.texturas_cargadas = true;

        	for(Texture texture: utilidades.game_info.textures){
				if(texture.atlas!=null){
					nsprites += texture.nentities;		
				}
        	}

        }
    }; 

    
    /**
     * The task is created and executed from the UI thread, which AsyncTask requires on older
     * Android versions.
     */
    public void LoadTextures(final TextureManager _tm){

		ResourcesManager.getInstance().activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	LoadTextureThread load_texture_thread = new LoadTextureThread();
		    	load_texture_thread.execute(_tm);
		    }
		});
    }
	    
   /**
    * Orders entities by ascending z; equal z values compare as 0 and keep their order under the
    * stable sort.
    */
   public class SortBasedOnZ implements Comparator{
	public int compare(Object o1,Object o2){         
		ZEntity dd1 = (ZEntity)o1;
		ZEntity dd2 = (ZEntity)o2;
		
		if(dd1.z > dd2.z)
			return 1;
		else if(dd1.z < dd2.z)
			return -1;
		else
			return 0;
	}
   }    
	    
	    
	    
	/**
	 * Maps the entity type to a texture category, increments that texture's entity count and
	 * returns its index; players use personajes and sounds use the "vacio" obstacle texture.
	 */
	public int GetTextureIndex(TextureManager _tm, String type, String graphic){
    	Texture texture;
    	
    	if(type.equalsIgnoreCase("player")){
    			
    		texture = utilidades.game_info.Get(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PERSONAJES, graphic, _tm);
    		
    	}else if(type.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_SOUNDS)){
    		
    		texture = utilidades.game_info.Get(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_OBSTACULOS, "vacio", _tm);
    		
    	}else{

        	texture = utilidades.game_info.Get(type, graphic, _tm);
    	}	
    	
    	// This count becomes the capacity of the sprite group that CreateScene makes for this
    	// texture.
    	texture.nentities++;
    	
    	
    	return texture.index;

    }
	
	/**
	 * Runs two passes over the sorted entities: the first creates the player, the second attaches
	 * every object in z order. It expects a parsed list and LoadTextures to have finished.
	 */
	public void CreateScene(GameScene scene, VertexBufferObjectManager vbom, BoundCamera camera, TextureManager _tm){
		int i = 0;
		int nparallax = 0;
		
		total_doblones = 0;
		total_estrellas = 0;
		total_cofres = 0;

		ndoblones = 0;
		nestrellas = 0;
		ncofres = 0;

		utilidades.vengo_de_pause = false;
		
		
		// Elimino los sprites del sprites group
		for(Texture texture: utilidades.game_info.textures){
			if(texture.sg!=null){
				for(int z=0; z < utilidades.MAX_SPRITE_GROUPS; z++){
					texture.sg[z] = null;
				}
			}
		}
		
 		// First pass: builds the player before anything is attached, so it already exists when its
 		// turn comes in z order.
 		for(ZEntity entity: entities){
			
 			if(entity.type.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PLAYER)){
 				// Player
	    		Texture texture = utilidades.game_info.Get(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PERSONAJES, entity.graphic + "_" + utilidades.personaje[utilidades.nivel_dificultad], _tm);
	    		
				// The last three frame indices of the texture are passed; a 12-frame texture gives
				// 9, 10 and 11.
				player = new Player(utilidades.game_info, utilidades.level_info, texture, entity, vbom, camera, 0, texture.frames - 3, texture.frames - 2, texture.frames - 1){
					@Override
					public void onDie(){
						
					}
				};

 			}
		}
		
		// Second pass; i advances for every entity, so index matches the entity's position in the
		// sorted list.
		for(ZEntity entity: entities){
			
			if(entity.type.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_DECORATIONS)){
	    		Texture texture = utilidades.game_info.Get(entity.type, entity.graphic, _tm);
	    				    		
	    		entity.decoration = new Decoration(utilidades.game_info, utilidades.level_info, texture, entity, vbom, camera){
	    		};
    			entity.index = i;

	    		// Fixed decorations go to the HUD, which follows the camera, instead of the
	    		// scrolling scene.
	    		if(entity.fixed==1){
		    		utilidades.gameHUD.attachChild(entity.decoration);
	    		}else{
			    	scene.attachChild(entity.decoration);
		    		entity.decoration.setZIndex((int)entity.z);
	    		}
	    		    			
	        		
	    	}else if(entity.type.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PLAYER)){
	    		// The texture is fetched again here for Chase, which shares the player's texture
	    		// and z.
	    		Texture texture = utilidades.game_info.Get(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PERSONAJES, entity.graphic + "_" + utilidades.personaje[utilidades.nivel_dificultad], _tm);

    			entity.index = i;
    			player_index = i;
		    	scene.attachChild(player);
	    		player.setZIndex((int)entity.z);

	    		chase = new Chase(utilidades.game_info, utilidades.level_info, texture, entity, vbom, camera){
	    			
	    		};
	    		scene.attachChild(chase);
	    		chase.setZIndex((int)entity.z);
	        		   
	    	}else if(entity.type.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PARALLAX)){
	    		
	    		// One AutoParallaxBackground holds every parallax layer; its arguments are black
	    		// as the colour and a change rate of 10, which is set to 0 at the end.
	    		if(nparallax==0){
		    		parallax = new AutoParallaxBackground(0, 0, 0, 10);
	    		}
	    		    			
	    		Texture texture = utilidades.game_info.Get(entity.type, entity.graphic, _tm);

				// x and y are fractions of the screen size here; zero offsets place the sprite by
				// its corner instead of its centre.
				Sprite spritetmp = new Sprite(entity.x * utilidades.game_info.width, entity.y * utilidades.game_info.height, texture.region, vbom);
				spritetmp.setOffsetCenterX(0f);
				spritetmp.setOffsetCenterY(0f); 
				
				// Con el personaje 5 doblo la velocidad del parallax
				if(utilidades.personaje[utilidades.nivel_dificultad]==5){
					// speedx of 3 becomes 6 for this character.
					parallax.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(entity.speedx*2f, spritetmp));
				}else{					
					parallax.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(entity.speedx, spritetmp));
				}
				nparallax++;
	    		
	    	}else if(entity.type.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_FONDOS)){
	    		
				// Los fondos no se añaden a la escena
			}else if(entity.type.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_PREMIOS)){

		    		// Prizes attach directly to the scene rather than to a sprite group, keeping
		    		// their own z order.
		    		Texture texture = utilidades.game_info.Get(entity.type, entity.graphic, _tm);
		    		
		    		
		    		entity.prize = new Prize(utilidades.game_info, utilidades.level_info, texture, entity, vbom, camera){
		    			
		    		};
	    			entity.index = i;
		    		
		    		scene.attachChild(entity.prize);
		    		entity.prize.setZIndex((int)entity.z);
		    		
			}else if(entity.type.equalsIgnoreCase(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_SOUNDS)){

	    		// Uses the same "vacio" texture that GetTextureIndex counted for sound entities.
	    		Texture texture = utilidades.game_info.Get(TAG_ENTITY_ATTRIBUTE_TYPE_VALUE_OBSTACULOS, "vacio", _tm);
		    		
	    		entity.sonido = new Sonidos(utilidades.game_info, utilidades.level_info, texture, entity, vbom, camera){
	    			
	    		};

	    		entity.index = i;
	    		scene.attachChild(entity.sonido);
	    		entity.sonido.setZIndex((int)entity.z);
				
			}else {
	    		// Any other type becomes an Enemy drawn through a sprite group per texture and per
	    		// z layer.
	    		Texture texture = utilidades.game_info.Get(entity.type, entity.graphic, _tm);

	    		int index_z = (int)entity.z;
	    		
        		// Created lazily, once per texture and z; its capacity is the texture's total
        		// entity count across all layers.
        		if(texture.sg[index_z]==null){
        			texture.sg[index_z] = new SpriteGroup(texture.atlas, texture.nentities, vbom);
        			texture.sg[index_z].setIgnoreUpdate(true);
        			scene.attachChild(texture.sg[index_z]);
        		}

	    		Enemy enemy = new Enemy(utilidades.game_info, utilidades.level_info, texture, entity, vbom, camera){
	    			
	    		};
	    		
    			if(entity.fixed==1){
		    		utilidades.gameHUD.attachChild(enemy);
		    	}else{
		    		// Children are re-sorted after each attach so the group draws them by z index.
		    		texture.sg[index_z].attachChild(enemy);
			    	enemy.setZIndex((int)entity.z);
					texture.sg[index_z].sortChildren();
		    	}    				    		

	    		entity.index = i;
	    		
	        }
 			
 			i++;
 		}
 		// The background is installed only if at least one parallax entity was found, and its
 		// automatic change rate is set to 0.
 		if(nparallax > 0){
 			scene.setBackground(parallax);
 			parallax.setParallaxChangePerSecond(0);
 		}
	}	

	
}
