// Stand-in for the collision extension's PixelPerfectTiledTextureRegion: no GL; a tiled region with a per-tile opacity mask.
package com.belsavo.andengine.extension.collisions.opengl.texture.region;

import java.util.BitSet;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class PixelPerfectTiledTextureRegion implements ITiledTextureRegion {
    private final String name;
    private final int tileWidth;
    private final int tileHeight;
    private final BitSet[] masks;

    /** masks[i] holds tile i's opaque pixels, bit (py * tileWidth + px), origin top-left. */
    PixelPerfectTiledTextureRegion(String name, int tileWidth, int tileHeight, BitSet[] masks) {
        this.name = name;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.masks = masks;
    }

    @Override
    public float getWidth() {
        return tileWidth;
    }

    @Override
    public float getHeight() {
        return tileHeight;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Whether pixel (px, py) of the tile (origin top-left) is above the alpha threshold; out of range is false. */
    public boolean isOpaque(int tileIndex, int px, int py) {
        if (tileIndex < 0 || tileIndex >= masks.length || px < 0 || py < 0 || px >= tileWidth || py >= tileHeight) {
            return false;
        }
        return masks[tileIndex].get(py * tileWidth + px);
    }

    @Override
    public String toString() {
        return "PixelPerfectTiledTextureRegion[" + name + ", " + tileWidth + "x" + tileHeight + " x" + masks.length + "]";
    }
}
