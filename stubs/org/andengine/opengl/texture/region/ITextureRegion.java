// Stand-in for AndEngine's ITextureRegion: no GL; a region's size, its texture and the asset it was read from.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
    float getWidth();

    float getHeight();

    ITexture getTexture();

    /** The asset path the region was read from, e.g. "540/premios/doblon.png". */
    String getName();
}
