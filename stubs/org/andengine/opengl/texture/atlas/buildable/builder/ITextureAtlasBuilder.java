// Stand-in for AndEngine's ITextureAtlasBuilder: no GL; packs image sizes into an atlas, or says they don't fit.
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<S, T> {
    /**
     * Places images of the given sizes ({width, height} each) in an atlas of the given size.
     * Returns their top-left positions ({x, y}), in the same order.
     */
    int[][] pack(int atlasWidth, int atlasHeight, int[][] sizes) throws TextureAtlasBuilderException;

    class TextureAtlasBuilderException extends Exception {
        private static final long serialVersionUID = 1L;

        public TextureAtlasBuilderException(String message) {
            super(message);
        }
    }
}
