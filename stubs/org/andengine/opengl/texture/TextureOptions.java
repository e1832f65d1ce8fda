// Stand-in for AndEngine's TextureOptions: no GL; only the named constants the game passes.
package org.andengine.opengl.texture;

public class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions("BILINEAR");
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions("BILINEAR_PREMULTIPLYALPHA");

    private final String name;

    private TextureOptions(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
