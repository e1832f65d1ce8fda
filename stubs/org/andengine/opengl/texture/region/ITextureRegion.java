// Stand-in for AndEngine's ITextureRegion: no GL; a region's size and the asset it was read from.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();

    /** The asset path the region was read from, e.g. "540/premios/doblon.png". */
    String getName();
}
