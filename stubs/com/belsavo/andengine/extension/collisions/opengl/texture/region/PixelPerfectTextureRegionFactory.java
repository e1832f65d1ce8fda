// Stand-in for the collision extension's PixelPerfectTextureRegionFactory: no GL; reads an asset image into per-tile opacity masks.
package com.belsavo.andengine.extension.collisions.opengl.texture.region;

import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public final class PixelPerfectTextureRegionFactory {
    private PixelPerfectTextureRegionFactory() {
    }

    /**
     * Reads the image at assetPath, placed at (x, y) in the atlas, and cuts it into cols x rows tiles; a pixel
     * is opaque when its alpha is above alphaThreshold. A missing, unreadable or too large image throws, naming the path.
     */
    public static PixelPerfectTiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, AssetManager assets,
            String assetPath, int x, int y, int cols, int rows, int alphaThreshold) {
        if (cols <= 0 || rows <= 0) {
            throw new IllegalArgumentException("Bad tiling " + cols + "x" + rows + " for texture asset: " + assetPath);
        }
        Bitmap bitmap;
        try (InputStream in = assets.open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot open texture asset: " + assetPath, e);
        }
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            throw new IllegalArgumentException("Cannot decode texture asset: " + assetPath);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (x < 0 || y < 0 || x + width > atlas.getWidth() || y + height > atlas.getHeight()) {
            bitmap.recycle();
            throw new IllegalArgumentException("Texture asset " + assetPath + " (" + width + "x" + height + " at " + x + "," + y
                    + ") does not fit its " + atlas.getWidth() + "x" + atlas.getHeight() + " atlas");
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();

        int tileWidth = width / cols;
        int tileHeight = height / rows;
        BitSet[] masks = new BitSet[cols * rows];
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                BitSet mask = new BitSet(tileWidth * tileHeight);
                for (int py = 0; py < tileHeight; py++) {
                    int offset = (row * tileHeight + py) * width + col * tileWidth;
                    for (int px = 0; px < tileWidth; px++) {
                        if ((pixels[offset + px] >>> 24) > alphaThreshold) {
                            mask.set(py * tileWidth + px);
                        }
                    }
                }
                masks[row * cols + col] = mask;
            }
        }
        return new PixelPerfectTiledTextureRegion(assetPath, tileWidth, tileHeight, masks);
    }
}
