// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: no GL; a guillotine packer, largest images first.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.Arrays;
import java.util.Comparator;

public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
    private final int borderSpacing;
    private final int sourceSpacing;
    private final int sourcePadding;

    public BlackPawnTextureAtlasBuilder(int textureAtlasBorderSpacing, int textureAtlasSourceSpacing, int textureAtlasSourcePadding) {
        this.borderSpacing = textureAtlasBorderSpacing;
        this.sourceSpacing = textureAtlasSourceSpacing;
        this.sourcePadding = textureAtlasSourcePadding;
    }

    /**
     * AndEngine's builder has no pack method; its build takes the atlas and its sources and places
     * each through the source's callback, while this stub only maps sizes to positions.
     */
    @Override
    public int[][] pack(int atlasWidth, int atlasHeight, int[][] sizes) throws TextureAtlasBuilderException {
        // Each image takes its size plus padding on both sides plus the spacing after it; the free area
        // gets one spacing extra so the last image in a row or column may touch the border.
        Node root = new Node(borderSpacing, borderSpacing,
                atlasWidth - 2 * borderSpacing + sourceSpacing, atlasHeight - 2 * borderSpacing + sourceSpacing);
        Integer[] order = new Integer[sizes.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, Comparator.<Integer>comparingInt(i -> Math.max(sizes[i][0], sizes[i][1]))
                .thenComparingInt(i -> sizes[i][0] * sizes[i][1]).reversed());
        int[][] positions = new int[sizes.length][];
        for (int i : order) {
            int w = sizes[i][0] + 2 * sourcePadding + sourceSpacing;
            int h = sizes[i][1] + 2 * sourcePadding + sourceSpacing;
            Node node = root.insert(w, h);
            if (node == null) {
                throw new TextureAtlasBuilderException("Could not fit a " + sizes[i][0] + "x" + sizes[i][1]
                        + " image (" + sizes.length + " in all) into a " + atlasWidth + "x" + atlasHeight + " atlas.");
            }
            positions[i] = new int[] { node.x + sourcePadding, node.y + sourcePadding };
        }
        return positions;
    }

    private static final class Node {
        final int x;
        final int y;
        final int width;
        final int height;
        Node first;
        Node second;
        boolean used;

        Node(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        Node insert(int w, int h) {
            if (first != null) {
                Node node = first.insert(w, h);
                return node != null ? node : second.insert(w, h);
            }
            if (used || w > width || h > height) {
                return null;
            }
            if (w == width && h == height) {
                used = true;
                return this;
            }
            // Split along the longer leftover so the bigger free part stays whole.
            if (width - w > height - h) {
                first = new Node(x, y, w, height);
                second = new Node(x + w, y, width - w, height);
            } else {
                first = new Node(x, y, width, h);
                second = new Node(x, y + h, width, height - h);
            }
            return first.insert(w, h);
        }
    }
}
