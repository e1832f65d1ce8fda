// Stand-in for AndEngine's TextureManager: no GL; nothing to manage.
package org.andengine.opengl.texture;

public class TextureManager {
    public TextureManager() {
    }
}
