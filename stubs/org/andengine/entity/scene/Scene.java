// Stand-in for AndEngine's Scene: the root of an entity tree, with a background, touch areas, a scene touch listener and an optional child scene shown (updated and touched) over it.
package org.andengine.entity.scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new CopyOnWriteArrayList<>();
    private IOnSceneTouchListener mOnSceneTouchListener;
    private Scene mChildScene;
    private IBackground mBackground;
    private boolean mBackgroundEnabled = true;

    public Scene() {
    }

    // ---- touch areas and listener ----

    public void registerTouchArea(final ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        return mTouchAreas.remove(pTouchArea);
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    // ---- child scene, background ----

    public Scene getChildScene() {
        return mChildScene;
    }

    /** Not modal: the child scene is updated and touched first; touches it does not take reach this scene. */
    public void setChildScene(final Scene pChildScene) {
        mChildScene = pChildScene;
    }

    public void setBackground(final IBackground pBackground) {
        mBackground = pBackground;
    }

    public void setBackgroundEnabled(final boolean pBackgroundEnabled) {
        mBackgroundEnabled = pBackgroundEnabled;
    }

    // ---- update and touch ----

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        final IBackground background = mBackground;
        if (background != null && mBackgroundEnabled) {
            background.onUpdate(pSecondsElapsed);
        }
        final Scene childScene = mChildScene;
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
        super.onManagedUpdate(pSecondsElapsed);
    }

    /**
     * A touch in this scene's coordinates: the child scene first, then the touch areas in registration order (hidden
     * ones too; the first whose onAreaTouched returns true takes it), then the scene touch listener.
     */
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final Scene childScene = mChildScene;
        if (childScene != null && childScene.onSceneTouchEvent(pSceneTouchEvent)) {
            return true;
        }
        final float x = pSceneTouchEvent.getX();
        final float y = pSceneTouchEvent.getY();
        for (final ITouchArea touchArea : mTouchAreas) {
            if (mTouchAreas.contains(touchArea) && touchArea.contains(x, y)) {
                final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
                if (touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                    return true;
                }
            }
        }
        final IOnSceneTouchListener listener = mOnSceneTouchListener;
        return listener != null && listener.onSceneTouchEvent(this, pSceneTouchEvent);
    }
}
