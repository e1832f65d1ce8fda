// Stand-in for AndEngine's Camera: the visible area of the scene (origin bottom-left), its HUD and the entity it follows.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;

public class Camera {
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;
    private HUD mHUD;
    private IEntity mChaseEntity;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mXMin = pX;
        mXMax = pX + pWidth;
        mYMin = pY;
        mYMax = pY + pHeight;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getWidth() {
        return mXMax - mXMin;
    }

    public float getHeight() {
        return mYMax - mYMin;
    }

    public float getCenterX() {
        return (mXMin + mXMax) * 0.5f;
    }

    public float getCenterY() {
        return (mYMin + mYMax) * 0.5f;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        final float dX = pCenterX - getCenterX();
        final float dY = pCenterY - getCenterY();
        mXMin += dX;
        mXMax += dX;
        mYMin += dY;
        mYMax += dY;
    }

    public HUD getHUD() {
        return mHUD;
    }

    /** The HUD is updated and touched over whatever scene is current, in camera (screen) coordinates, until set to null. */
    public void setHUD(final HUD pHUD) {
        mHUD = pHUD;
    }

    /** The camera centres on this entity at every update; null stops following. */
    public void setChaseEntity(final IEntity pChaseEntity) {
        mChaseEntity = pChaseEntity;
    }

    /** Called by the engine after the scene's update: updates the HUD, then follows the chase entity. */
    public void onUpdate(final float pSecondsElapsed) {
        final HUD hud = mHUD;
        if (hud != null) {
            hud.onUpdate(pSecondsElapsed);
        }
        final IEntity chase = mChaseEntity;
        if (chase != null) {
            final float[] center = chase.convertLocalToSceneCoordinates(chase.getWidth() * 0.5f, chase.getHeight() * 0.5f);
            setCenter(center[0], center[1]);
        }
    }
}
