// Stand-in for AndEngine's BuildableBitmapTextureAtlas: no GL; collects regions and packs them into its size on build().
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
    private final List<BitmapRegion> regions = new ArrayList<>();

    public BuildableBitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions options) {
        super(textureManager, width, height, options);
    }

    synchronized void addRegion(BitmapRegion region) {
        regions.add(region);
    }

    /** Places every region added so far; throws when they don't all fit in the atlas. */
    public synchronized void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> builder)
            throws TextureAtlasBuilderException {
        // AndEngine's build returns the atlas and clears its pending sources; this one returns
        // nothing and keeps the regions, so a later build packs them all again.
        int[][] sizes = new int[regions.size()][];
        for (int i = 0; i < sizes.length; i++) {
            BitmapRegion region = regions.get(i);
            sizes[i] = new int[] { (int) region.getWidth(), (int) region.getHeight() };
        }
        int[][] positions;
        try {
            positions = builder.pack(getWidth(), getHeight(), sizes);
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
    }
}
