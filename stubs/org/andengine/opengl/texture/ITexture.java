// Stand-in for AndEngine's ITexture: no GL; a texture can only be loaded and unloaded.
package org.andengine.opengl.texture;

public interface ITexture {
    void load();

    void unload();
}
