// Stand-in for AndEngine's ITexture: no GL; a texture can only be loaded.
package org.andengine.opengl.texture;

public interface ITexture {
    void load();
}
