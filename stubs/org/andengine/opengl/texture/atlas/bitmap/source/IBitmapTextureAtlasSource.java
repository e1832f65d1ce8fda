// Stand-in for AndEngine's IBitmapTextureAtlasSource: no GL; only a type argument for the atlas builder.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
