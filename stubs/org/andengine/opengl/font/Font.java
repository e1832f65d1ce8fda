// Stand-in for AndEngine's Font: no GL; keeps the size it was created with.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font {
    private final ITexture texture;
    private final float size;

    Font(ITexture texture, float size) {
        this.texture = texture;
        this.size = size;
    }

    public void load() {
        if (texture != null) {
            texture.load();
        }
    }

    public float getSize() {
        return size;
    }
}
