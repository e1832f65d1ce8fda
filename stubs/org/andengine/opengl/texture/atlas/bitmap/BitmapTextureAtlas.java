// Stand-in for AndEngine's BitmapTextureAtlas: no GL; keeps its size and the regions read into it.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BitmapTextureAtlas implements ITexture {
    private final int width;
    private final int height;
    private final TextureOptions options;
    private final List<ITextureRegion> regions = new ArrayList<>();
    private volatile boolean loaded;

    public BitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public TextureOptions getTextureOptions() {
        return options;
    }

    /** Called by the region factories for each region read into this atlas. */
    public synchronized void addRegion(ITextureRegion region) {
        regions.add(region);
    }

    public synchronized List<ITextureRegion> getRegions() {
        return Collections.unmodifiableList(new ArrayList<>(regions));
    }

    @Override
    public void load() {
        loaded = true;
    }

    @Override
    public void unload() {
        loaded = false;
    }

    public boolean isLoadedToHardware() {
        return loaded;
    }
}
