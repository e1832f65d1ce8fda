// Stand-in for the collision extension's PixelPerfectAnimatedSprite: an AnimatedSprite whose collision test uses the per-pixel masks of its region.
package com.belsavo.andengine.extension.collisions.entity.sprite;

import com.belsavo.andengine.extension.collisions.opengl.texture.region.PixelPerfectTiledTextureRegion;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PixelPerfectAnimatedSprite extends AnimatedSprite {
    private static final int MAX_SAMPLES_PER_AXIS = 32;

    private final PixelPerfectTiledTextureRegion mPixelPerfectTextureRegion;

    public PixelPerfectAnimatedSprite(final float pX, final float pY, final PixelPerfectTiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        mPixelPerfectTextureRegion = pTiledTextureRegion;
    }

    /**
     * True when the two sprites' rectangles (in their scene coordinates: position, anchor, scale, rotation, parents)
     * overlap and, when the other is pixel-perfect too, an opaque pixel of each current frame meets in the overlap
     * (sampled on a grid of at most 32x32 points).
     */
    public boolean collidesWith(final Sprite pOther) {
        final float[] bounds = sceneBounds(this);
        final float[] otherBounds = sceneBounds(pOther);
        final float xMin = Math.max(bounds[0], otherBounds[0]);
        final float yMin = Math.max(bounds[1], otherBounds[1]);
        final float xMax = Math.min(bounds[2], otherBounds[2]);
        final float yMax = Math.min(bounds[3], otherBounds[3]);
        if (xMin > xMax || yMin > yMax) {
            return false;
        }
        if (!(pOther instanceof PixelPerfectAnimatedSprite)) {
            return true;
        }
        final PixelPerfectAnimatedSprite other = (PixelPerfectAnimatedSprite) pOther;
        final int columns = (int) Math.max(1, Math.min(MAX_SAMPLES_PER_AXIS, Math.ceil(xMax - xMin)));
        final int rows = (int) Math.max(1, Math.min(MAX_SAMPLES_PER_AXIS, Math.ceil(yMax - yMin)));
        for (int row = 0; row < rows; row++) {
            final float y = yMin + (yMax - yMin) * (row + 0.5f) / rows;
            for (int column = 0; column < columns; column++) {
                final float x = xMin + (xMax - xMin) * (column + 0.5f) / columns;
                if (isOpaqueAt(x, y) && other.isOpaqueAt(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the current frame is opaque at this scene point (flips and mirrors honoured). */
    private boolean isOpaqueAt(final float pSceneX, final float pSceneY) {
        final float[] local = convertSceneToLocalCoordinates(pSceneX, pSceneY);
        final float width = getWidth();
        final float height = getHeight();
        if (!(local[0] >= 0 && local[0] < width && local[1] >= 0 && local[1] < height)) {
            return false;
        }
        int pixelX = (int) local[0];
        int pixelY = Math.min((int) height - 1, (int) (height - local[1]));
        if (isFlippedHorizontal()) {
            pixelX = (int) width - 1 - pixelX;
        }
        if (isFlippedVertical()) {
            pixelY = (int) height - 1 - pixelY;
        }
        return mPixelPerfectTextureRegion.isOpaque(getCurrentTileIndex(), pixelX, pixelY);
    }

    /** Axis-aligned box around the sprite's four corners in scene coordinates: xMin, yMin, xMax, yMax. */
    private static float[] sceneBounds(final Sprite pSprite) {
        final float width = pSprite.getWidth();
        final float height = pSprite.getHeight();
        final float[] bounds = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        final float[][] corners = {{0, 0}, {width, 0}, {0, height}, {width, height}};
        for (final float[] corner : corners) {
            final float[] point = pSprite.convertLocalToSceneCoordinates(corner[0], corner[1]);
            bounds[0] = Math.min(bounds[0], point[0]);
            bounds[1] = Math.min(bounds[1], point[1]);
            bounds[2] = Math.max(bounds[2], point[0]);
            bounds[3] = Math.max(bounds[3], point[1]);
        }
        return bounds;
    }
}
