// Stand-in for AndEngine's AnimatedSprite: a Sprite showing one tile of a tiled region, stepping tiles by per-frame durations (ms) over update time.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {
    private int mCurrentTileIndex;
    private long[] mFrameDurations;
    private int mFirstTileIndex;
    private int mFrameCount;
    private int mFrame;
    private boolean mLoop;
    private boolean mAnimationRunning;
    private float mFrameElapsedMs;

    public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    /**
     * Shows tiles pFirstTileIndex..pLastTileIndex, each for its duration in ms (one per tile), replacing any running
     * animation. Without loop it stops on the last tile; all-zero durations jump straight to the last tile.
     */
    public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
        mFrameDurations = pFrameDurations.clone();
        mFirstTileIndex = pFirstTileIndex;
        mFrameCount = Math.max(1, pLastTileIndex - pFirstTileIndex + 1);
        mLoop = pLoop;
        mFrame = 0;
        mFrameElapsedMs = 0;
        long total = 0;
        for (int i = 0; i < mFrameCount; i++) {
            total += frameDuration(i);
        }
        if (total <= 0) {
            mCurrentTileIndex = pLastTileIndex;
            mAnimationRunning = false;
        } else {
            mCurrentTileIndex = pFirstTileIndex;
            mAnimationRunning = true;
        }
    }

    private long frameDuration(final int pFrame) {
        if (mFrameDurations.length == 0) {
            return 0;
        }
        return Math.max(0, mFrameDurations[Math.min(pFrame, mFrameDurations.length - 1)]);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        if (mAnimationRunning) {
            mFrameElapsedMs += pSecondsElapsed * 1000;
            while (mAnimationRunning && mFrameElapsedMs >= frameDuration(mFrame)) {
                mFrameElapsedMs -= frameDuration(mFrame);
                if (mFrame + 1 < mFrameCount) {
                    mFrame++;
                } else if (mLoop) {
                    mFrame = 0;
                } else {
                    mAnimationRunning = false;
                    mFrameElapsedMs = 0;
                }
                mCurrentTileIndex = mFirstTileIndex + mFrame;
            }
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
