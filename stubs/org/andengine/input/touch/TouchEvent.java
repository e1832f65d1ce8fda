// Stand-in for AndEngine's TouchEvent: a touch in scene (or camera) coordinates, keeping the raw MotionEvent.
package org.andengine.input.touch;

import android.view.MotionEvent;

/**
 * AndEngine pools and recycles TouchEvents and gives each a pointer ID; this stub's events are
 * immutable and have none.
 */
public class TouchEvent {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_MOVE = 2;
    public static final int ACTION_CANCEL = 3;

    private final float mX;
    private final float mY;
    private final int mAction;
    private final MotionEvent mMotionEvent;

    public TouchEvent(final float pX, final float pY, final int pAction, final MotionEvent pMotionEvent) {
        mX = pX;
        mY = pY;
        mAction = pAction;
        mMotionEvent = pMotionEvent;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getAction() {
        return mAction;
    }

    public boolean isActionDown() {
        return mAction == ACTION_DOWN;
    }

    public boolean isActionUp() {
        return mAction == ACTION_UP;
    }

    public boolean isActionMove() {
        return mAction == ACTION_MOVE;
    }

    /** The raw Android event (view pixels, unaffected by the camera). */
    public MotionEvent getMotionEvent() {
        return mMotionEvent;
    }

    @Override
    public String toString() {
        return "TouchEvent[action=" + mAction + ", x=" + mX + ", y=" + mY + "]";
    }
}
