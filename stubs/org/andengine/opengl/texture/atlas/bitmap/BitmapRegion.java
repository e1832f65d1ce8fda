// Stand-in for AndEngine's TextureRegion as made by the bitmap factories: no GL; an image's size, atlas position and asset path.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.region.ITextureRegion;

class BitmapRegion implements ITextureRegion {
    private final String name;
    private final int width;
    private final int height;
    private volatile int textureX;
    private volatile int textureY;

    BitmapRegion(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    void setTexturePosition(int x, int y) {
        this.textureX = x;
        this.textureY = y;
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
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "TextureRegion[" + name + ", " + width + "x" + height + " at " + textureX + "," + textureY + "]";
    }
}
