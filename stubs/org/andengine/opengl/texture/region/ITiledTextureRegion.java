// Stand-in for AndEngine's ITiledTextureRegion: no GL; getWidth/getHeight are one tile's size.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
}
