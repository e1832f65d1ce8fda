// Stand-in for AndEngine's PathModifier: moves the entity along the path's points, the time split by leg length, telling its path listener about each waypoint.
package org.andengine.entity.modifier;

import java.util.Arrays;

import org.andengine.entity.IEntity;

public class PathModifier extends EntityModifier {
    private final Path mPath;
    private final IPathModifierListener mPathModifierListener;
    /** Progress (0..1) at the end of each leg. */
    private final float[] mLegEnds;
    private int mStartedLeg;
    private int mFinishedLeg;

    public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pEntityModifierListener,
            final IPathModifierListener pPathModifierListener) {
        super(pDuration, pEntityModifierListener);
        mPath = pPath;
        mPathModifierListener = pPathModifierListener;
        // This stub accepts fewer than two points: it puts the entity on the first point, if there
        // is one, and finishes the path when progress reaches 1, while AndEngine's PathModifier
        // throws IllegalArgumentException for a path of under two waypoints.
        final int legCount = Math.max(0, pPath.getSize() - 1);
        mLegEnds = new float[legCount];
        final float length = pPath.getLength();
        float covered = 0;
        for (int leg = 0; leg < legCount; leg++) {
            covered += length > 0 ? pPath.getLegLength(leg) / length : 1f / legCount;
            mLegEnds[leg] = leg == legCount - 1 ? 1 : covered;
        }
    }

    public Path getPath() {
        return mPath;
    }

    @Override
    protected void onManagedInitialize(final IEntity pItem) {
        mStartedLeg = -1;
        mFinishedLeg = -1;
        if (mPathModifierListener != null) {
            mPathModifierListener.onPathStarted(this, pItem);
        }
    }

    @Override
    protected void onSetProgress(final IEntity pItem, final float pPercentage) {
        final float[] xs = mPath.getCoordinatesX();
        final float[] ys = mPath.getCoordinatesY();
        if (mLegEnds.length == 0) {
            if (xs.length > 0) {
                pItem.setPosition(xs[0], ys[0]);
            }
            notifyPathFinished(pItem, pPercentage);
            return;
        }
        int leg = 0;
        while (leg < mLegEnds.length - 1 && pPercentage > mLegEnds[leg]) {
            leg++;
        }
        while (mStartedLeg < leg) {
            if (mStartedLeg >= 0) {
                finishLeg(pItem, mStartedLeg);
            }
            mStartedLeg++;
            if (mPathModifierListener != null) {
                mPathModifierListener.onPathWaypointStarted(this, pItem, mStartedLeg);
            }
        }
        final float legStart = leg == 0 ? 0 : mLegEnds[leg - 1];
        final float legSpan = mLegEnds[leg] - legStart;
        final float t = legSpan <= 0 ? 1 : Math.min(1, Math.max(0, (pPercentage - legStart) / legSpan));
        pItem.setPosition(xs[leg] + (xs[leg + 1] - xs[leg]) * t, ys[leg] + (ys[leg + 1] - ys[leg]) * t);
        if (pPercentage >= 1) {
            finishLeg(pItem, leg);
            notifyPathFinished(pItem, pPercentage);
        }
    }

    private void finishLeg(final IEntity pItem, final int pLeg) {
        if (mFinishedLeg < pLeg) {
            mFinishedLeg = pLeg;
            if (mPathModifierListener != null) {
                mPathModifierListener.onPathWaypointFinished(this, pItem, pLeg);
            }
        }
    }

    private void notifyPathFinished(final IEntity pItem, final float pPercentage) {
        if (pPercentage >= 1 && mPathModifierListener != null) {
            mPathModifierListener.onPathFinished(this, pItem);
        }
    }

    /** The points an entity moves through, added with to(x, y). */
    public static class Path {
        private float[] mCoordinatesX;
        private float[] mCoordinatesY;
        private int mSize;

        public Path(final int pCapacity) {
            mCoordinatesX = new float[Math.max(1, pCapacity)];
            mCoordinatesY = new float[Math.max(1, pCapacity)];
        }

        public Path to(final float pX, final float pY) {
            // Past its capacity this stub's path doubles its arrays, while AndEngine's Path keeps
            // the count given to its constructor and throws ArrayIndexOutOfBoundsException on an
            // extra to().
            if (mSize == mCoordinatesX.length) {
                mCoordinatesX = Arrays.copyOf(mCoordinatesX, mSize * 2);
                mCoordinatesY = Arrays.copyOf(mCoordinatesY, mSize * 2);
            }
            mCoordinatesX[mSize] = pX;
            mCoordinatesY[mSize] = pY;
            mSize++;
            return this;
        }

        public int getSize() {
            return mSize;
        }

        public float[] getCoordinatesX() {
            // This stub returns a copy trimmed to the points added, while AndEngine's Path returns
            // its own array.
            return Arrays.copyOf(mCoordinatesX, mSize);
        }

        public float[] getCoordinatesY() {
            return Arrays.copyOf(mCoordinatesY, mSize);
        }

        public float getLegLength(final int pLeg) {
            final float dX = mCoordinatesX[pLeg + 1] - mCoordinatesX[pLeg];
            final float dY = mCoordinatesY[pLeg + 1] - mCoordinatesY[pLeg];
            return (float) Math.sqrt(dX * dX + dY * dY);
        }

        public float getLength() {
            float length = 0;
            for (int leg = 0; leg + 1 < mSize; leg++) {
                length += getLegLength(leg);
            }
            return length;
        }
    }

    /** Told when the path starts and finishes and when each leg (from waypoint i) starts and finishes. */
    public interface IPathModifierListener {
        void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

        void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

        void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

        void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
    }
}
