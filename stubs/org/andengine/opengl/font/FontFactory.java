// Stand-in for AndEngine's FontFactory: no GL; checks the font asset exists and keeps its settings in a Font.
package org.andengine.opengl.font;

import java.io.IOException;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.ITexture;

public final class FontFactory {
    private FontFactory() {
    }

    /** A missing asset throws, naming the path. */
    public static Font createStrokeFromAsset(FontManager fontManager, ITexture texture, AssetManager assets, String assetPath,
            float size, boolean antiAlias, int fillColor, float strokeWidth, int strokeColor) {
        try {
            assets.open(assetPath).close(); // opened only to prove the font is there
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot open font asset: " + assetPath, e);
        }
        return new Font(texture, size);
    }
}
