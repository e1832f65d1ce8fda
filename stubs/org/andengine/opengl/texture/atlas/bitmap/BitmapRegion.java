// Stand-in for AndEngine's TextureRegion as made by the bitmap factories: no GL; an image's size, atlas position and asset path.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;

class BitmapRegion implements ITextureRegion {
    private final ITexture texture;
    private final String name;
    private final int width;
    private final int height;
    private volatile int textureX;
    private volatile int textureY;

    BitmapRegion(ITexture texture, String name, int width, int height) {
        this.texture = texture;
        this.name = name;
        this.width = width;
        this.height = height;
    }

    void setTexturePosition(int x, int y) {
        this.textureX = x;
        this.textureY = y;
    }

    int getTextureX() {
        return textureX;
    }

    int getTextureY() {
        return textureY;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public ITexture getTexture() {
        return texture;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "TextureRegion[" + name + ", " + width + "x" + height + " at " + textureX + "," + textureY + "]";
    }
}
