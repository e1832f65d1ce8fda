// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: no GL; reads an asset image's size into a region.
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.ITextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
    private BitmapTextureAtlasTextureRegionFactory() {
    }

    /** Reads the image's size now (a missing or unreadable asset throws, naming the path); build() places it. */
    public static ITextureRegion createFromAsset(BuildableBitmapTextureAtlas atlas, Context context, String assetPath) {
        int[] size = readImageSize(context.getAssets(), assetPath);
        BitmapRegion region = new BitmapRegion(assetPath, size[0], size[1]);
        atlas.addRegion(region);
        return region;
    }

    private static int[] readImageSize(AssetManager assets, String assetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = assets.open(assetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot open texture asset: " + assetPath, e);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Cannot decode texture asset: " + assetPath);
        }
        return new int[] { options.outWidth, options.outHeight };
    }
}
