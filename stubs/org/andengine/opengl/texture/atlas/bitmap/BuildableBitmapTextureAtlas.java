// Stand-in for AndEngine's BuildableBitmapTextureAtlas: no GL; collects regions and packs them into its size on build().
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BuildableBitmapTextureAtlas implements ITexture {
    private final int width;
    private final int height;
    private final TextureOptions options;
    private final List<BitmapRegion> regions = new ArrayList<>();
    private volatile boolean built;
    private volatile boolean loaded;

    public BuildableBitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions options) {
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

    synchronized void addRegion(BitmapRegion region) {
        regions.add(region);
        built = false;
    }

    public synchronized List<ITextureRegion> getRegions() {
        return Collections.unmodifiableList(new ArrayList<ITextureRegion>(regions));
    }

    /** Places every region added so far; throws when they don't all fit in the atlas. */
    public synchronized void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> builder)
            throws TextureAtlasBuilderException {
        int[][] sizes = new int[regions.size()][];
        for (int i = 0; i < sizes.length; i++) {
            BitmapRegion region = regions.get(i);
            sizes[i] = new int[] { (int) region.getWidth(), (int) region.getHeight() };
        }
        int[][] positions;
        try {
            positions = builder.pack(width, height, sizes);
        } catch (TextureAtlasBuilderException e) {
            List<String> names = new ArrayList<>();
            for (BitmapRegion region : regions) {
                names.add(region.getName());
            }
            throw new TextureAtlasBuilderException(e.getMessage() + " Images: " + names);
        }
        for (int i = 0; i < positions.length; i++) {
            regions.get(i).setTexturePosition(positions[i][0], positions[i][1]);
        }
        built = true;
    }

    public boolean isBuilt() {
        return built;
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
