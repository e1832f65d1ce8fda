/*
 * Loads a per-resolution XML asset that lists texture descriptors and can override the camera
 * size, then serves those textures on demand. The constructor sets the static width and height and
 * has parseXML fill the static textures list in document order. Get later finds an entry by type
 * and graphic base name, and builds its atlas and pixel-perfect tiled region only on the first
 * request. Because textures, width and height are static, each new GameInfo replaces what an
 * earlier one set. If the asset cannot be opened or parsed, the exception is printed and textures
 * stays null.
 */
package com.lantator.zwonderfish;

import android.content.Context;

import com.belsavo.andengine.extension.collisions.opengl.texture.region.PixelPerfectTextureRegionFactory;
import com.belsavo.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;
import com.lantator.zutilidades.zutilidades;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Esta clase utiliza como input un XML (game_info/game_info-<ancho>.xml) donde cada textura que utiliza el
 * juego se declara con toda la informacion necesaria; el XML tambien puede fijar el tamaño de la camara.
 */
public class GameInfo {
	/**
	 * Opens assets both during parsing and later in Get, when atlases are loaded.
	 */
	private Context mcontext;
	
	/**
	 * Entries appear in XML order, and each Texture's index equals its position in this list.
	 */
	public static ArrayList<Texture> textures;
	/**
	 * These hold the camera size. The constructor derives them from its argument, and a camera tag
	 * in the XML can overwrite either one.
	 */
	public static int width, height;

	private static final String TAG = "Z-Wonder Fish: GameInfo";
	
	private static final String TAG_TEXTURE = "texture";
	private static final String TAG_TEXTURE_ATTRIBUTE_TYPE = "type";
	private static final String TAG_TEXTURE_ATTRIBUTE_GRAPHIC = "graphic";
	private static final String TAG_TEXTURE_ATTRIBUTE_WIDTH = "width";
	private static final String TAG_TEXTURE_ATTRIBUTE_HEIGHT = "height";
	private static final String TAG_TEXTURE_ATTRIBUTE_COLS = "cols";
	private static final String TAG_TEXTURE_ATTRIBUTE_ROWS = "rows";
	private static final String TAG_TEXTURE_ATTRIBUTE_FRAMES = "frames";
	
	private static final String TAG_CAMERA = "camera";
	private static final String TAG_CAMERA_ATTRIBUTE_WIDTH = "width";
	private static final String TAG_CAMERA_ATTRIBUTE_HEIGHT = "height";
		
	GameInfo(Context context, int w) {
		mcontext = context;
		width = w;
   		// Height keeps a 5:3 ratio, for example 800 gives 480 and 1280 gives 768 after truncation.
   		height = (int) (width / 1.6666666f);
   		textures = null;
   		
		try {
			XmlPullParserFactory factory;
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			// The width selects the file, for example 800 reads game_info/game_info-800.xml.
			String filename = "game_info/game_info-" + width + ".xml";
			// The asset is closed whether parsing worked or not.
			try (InputStream in_s = mcontext.getAssets().open(filename)) {
				// Namespace processing is off, so tag and attribute names are compared as the
				// plain strings written in the file.
				xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				// A null encoding lets the parser detect the encoding from the stream.
				xpp.setInput(in_s, null);
				parseXML(xpp);
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Describes one texture entry. Atlas, region and id stay null until Get first loads the
	 * texture.
	 */
	public class Texture {
		public int index;

		public String type;

		public String graphic;

		public int width;

		public int height;

		public int cols;

		public int rows;

		public int frames;

		public BitmapTextureAtlas atlas = null;
		public PixelPerfectTiledTextureRegion region = null;
		
		// type.graphic
		public String id = null;
		
		public int nentities = 0;
		
		/**
		 * A fresh array is allocated for each texture, sized by utilidades.MAX_SPRITE_GROUPS, and
		 * its entries start as null.
		 */
		public SpriteGroup sg[] = new SpriteGroup[utilidades.MAX_SPRITE_GROUPS];
	}
	
	/**
	 * A texture start tag creates a pending Texture with defaults (width, height and frames -1;
	 * cols and rows 1), which its attributes then overwrite. The matching end tag appends it with
	 * the next index. Attribute names match case-insensitively and unknown ones are ignored. A
	 * non-numeric value throws NumberFormatException, which neither this method nor the
	 * constructor catches.
	 */
	private void parseXML(XmlPullParser xpp) throws XmlPullParserException, IOException {
		Texture gi_texture = null;
		int event;
		int index = 0;

		for (event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
			switch (event) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created at START_DOCUMENT, so it exists and is empty even when
					// the file has no texture tags.
					textures = new ArrayList<Texture>();
					break;
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					if (tag.equalsIgnoreCase(TAG_TEXTURE)) {
						int acount = xpp.getAttributeCount();
						
						if(acount == -1)
							break;
						
						gi_texture = new Texture();
						gi_texture.type = null;
						gi_texture.graphic = null;
						gi_texture.width = -1;
						gi_texture.height = -1;
						gi_texture.cols = 1;
						gi_texture.rows = 1;
						gi_texture.frames = -1;
						
						for (int x = 0; x < acount; x++) {
							if (xpp.getAttributeName(x).equalsIgnoreCase(
									TAG_TEXTURE_ATTRIBUTE_TYPE))
								gi_texture.type = xpp.getAttributeValue(x);
							else if (xpp.getAttributeName(x).equalsIgnoreCase(
									TAG_TEXTURE_ATTRIBUTE_GRAPHIC))
								gi_texture.graphic = xpp.getAttributeValue(x);
							else if (xpp.getAttributeName(x).equalsIgnoreCase(
									TAG_TEXTURE_ATTRIBUTE_WIDTH))
								gi_texture.width = Integer.parseInt(xpp
										.getAttributeValue(x));
							else if (xpp.getAttributeName(x).equalsIgnoreCase(
									TAG_TEXTURE_ATTRIBUTE_HEIGHT))
								gi_texture.height = Integer.parseInt(xpp
										.getAttributeValue(x));
							else if (xpp.getAttributeName(x).equalsIgnoreCase(
									TAG_TEXTURE_ATTRIBUTE_COLS))
								gi_texture.cols = Integer.parseInt(xpp
										.getAttributeValue(x));
							else if (xpp.getAttributeName(x).equalsIgnoreCase(
									TAG_TEXTURE_ATTRIBUTE_ROWS))
								gi_texture.rows = Integer.parseInt(xpp
										.getAttributeValue(x));
							else if (xpp.getAttributeName(x).equalsIgnoreCase(
									TAG_TEXTURE_ATTRIBUTE_FRAMES))
								gi_texture.frames = Integer.parseInt(xpp
										.getAttributeValue(x));
						}
					} else if (tag.equalsIgnoreCase(TAG_CAMERA)) {
						// Only width and height are read here. They replace the values the
						// constructor derived from its argument, and Get later uses that width in
						// asset paths.
						int acount = xpp.getAttributeCount();
						
						if(acount == -1)
							break;
						
						for (int x = 0; x < acount; x++)
							if (xpp.getAttributeName(x).equalsIgnoreCase(TAG_CAMERA_ATTRIBUTE_WIDTH))
								width = Integer.parseInt(xpp.getAttributeValue(x));
							else if (xpp.getAttributeName(x).equalsIgnoreCase(TAG_CAMERA_ATTRIBUTE_HEIGHT))
								height = Integer.parseInt(xpp.getAttributeValue(x));
					}
					break;
				case XmlPullParser.END_TAG:
					
					tag = xpp.getName();
					
					// The null check makes a texture end tag with no pending entry do nothing.
					if (tag.equalsIgnoreCase(TAG_TEXTURE)  && (gi_texture != null)) {
						gi_texture.index = index;
						gi_texture.nentities = 0;
						
						textures.add(gi_texture);
						gi_texture = null;
						index++;
					}
					break;
			}
		}
	}
	
	/**
	 * Writes one debug line per texture, for example "Texture 3: type graphic 512x256 4 frames
	 * 2x2".
	 */
	public void PrintTexture(Texture gi_texture) {
		zutilidades.Debug(
				zutilidades.DEBUG_DEBUG,
				0,
				TAG,
				"Texture " + gi_texture.index + ": " + gi_texture.type + " "
				+ gi_texture.graphic + " " + gi_texture.width + "x"
				+ gi_texture.height + " " + gi_texture.frames
				+ " frames " + gi_texture.cols + "x"
				+ gi_texture.rows);
	}
	
	public Texture Get(String type, String graphic, TextureManager tm) {
		int i, size;
		Texture texture;
		boolean encontrado;
		
		texture = null;
		encontrado  = false;
		// The loop condition stops at the first match, so texture still holds the matched entry
		// after the loop even though i has advanced.
		for(i = 0, size = textures.size(); (i < size) && (encontrado == false); i++) {
			texture = textures.get(i);
			
			// The base name is everything before the first dot, so "fish.png" becomes "fish". Both
			// it and type must equal the arguments, ignoring case.
			int pos = texture.graphic.indexOf(".");
			String basegraphic;
			if(pos >= 0)
				basegraphic = texture.graphic.substring(0, pos);
			else
				basegraphic = texture.graphic;
			
			if(texture.type.equalsIgnoreCase(type) && basegraphic.equalsIgnoreCase(graphic))
				encontrado = true;
		}
		
		if(encontrado == false)
			return null;
				
		// Only the first request builds the atlas, at the declared size. It loads the image from
		// the asset path width/type/graphic, slices it into cols by rows tiles and uploads it.
		// Later calls return the same cached entry.
		if(texture.atlas == null) {
			texture.atlas = new BitmapTextureAtlas(tm, texture.width, texture.height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			texture.region = PixelPerfectTextureRegionFactory.createTiledFromAsset(texture.atlas, mcontext.getAssets(), width + "/" + texture.type + "/" + texture.graphic, 0, 0, texture.cols, texture.rows, 50);
			texture.atlas.load();
			
			// The id uses the arguments as the caller spelled them, not the case found in the XML.
			texture.id = type + "." + graphic;
		}
				
		return texture;
	}
}
