// Stand-in for AndEngine's Font: no GL; keeps the asset, size and colours it was created with.
package org.andengine.opengl.font;

import org.andengine.opengl.texture.ITexture;

public class Font {
    private final ITexture texture;
    private final String assetPath;
    private final float size;
    private final boolean antiAlias;
    private final int fillColor;
    private final float strokeWidth;
    private final int strokeColor;
    private volatile boolean loaded;

    Font(ITexture texture, String assetPath, float size, boolean antiAlias, int fillColor, float strokeWidth, int strokeColor) {
        this.texture = texture;
        this.assetPath = assetPath;
        this.size = size;
        this.antiAlias = antiAlias;
        this.fillColor = fillColor;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    public void load() {
        if (texture != null) {
            texture.load();
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ITexture getTexture() {
        return texture;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public float getSize() {
        return size;
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
