// Stand-in for AndEngine's MenuScene: a scene of menu items in camera (screen) coordinates; a lifted finger on an item calls the click listener.
package org.andengine.entity.scene.menu;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
    private final Camera mCamera;
    private final List<IMenuItem> mMenuItems = new CopyOnWriteArrayList<>();
    private IOnMenuItemClickListener mOnMenuItemClickListener;
    private IMenuItem mSelectedMenuItem;

    public MenuScene(final Camera pCamera) {
        mCamera = pCamera;
    }

    public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
        mOnMenuItemClickListener = pOnMenuItemClickListener;
    }

    /** Attaches the item (at its own position) and makes it clickable while it stays attached to this menu. */
    public void addMenuItem(final IMenuItem pMenuItem) {
        for (final IMenuItem menuItem : mMenuItems) {
            if (menuItem.getParent() != this) {
                mMenuItems.remove(menuItem);
            }
        }
        attachChild(pMenuItem);
        if (!mMenuItems.contains(pMenuItem)) {
            mMenuItems.add(pMenuItem);
        }
    }

    /** Lays the items out in a column centred on the camera, in the order added; later setPosition calls win. */
    public void buildAnimations() {
        float totalHeight = 0;
        for (final IMenuItem menuItem : mMenuItems) {
            totalHeight += heightOf(menuItem);
        }
        float top = (mCamera.getHeight() + totalHeight) * 0.5f;
        for (final IMenuItem menuItem : mMenuItems) {
            final float height = heightOf(menuItem);
            menuItem.setPosition(mCamera.getWidth() * 0.5f, top - height * 0.5f);
            top -= height;
        }
    }

    private static float heightOf(final IMenuItem pMenuItem) {
        final IEntity sized = pMenuItem instanceof ScaleMenuItemDecorator ? ((ScaleMenuItemDecorator) pMenuItem).getMenuItem() : pMenuItem;
        return sized.getHeight() * Math.abs(pMenuItem.getScaleY());
    }

    /**
     * Takes scene coordinates and works in camera coordinates. Down/move on an item selects it (and is taken); the
     * lift unselects it and offers the click to each item under the finger, in the order added, until the listener
     * returns true. What the items do not take goes on to this scene's own touch areas and listener.
     */
    @Override
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final float x = pSceneTouchEvent.getX() - mCamera.getXMin();
        final float y = pSceneTouchEvent.getY() - mCamera.getYMin();
        final TouchEvent touchEvent = new TouchEvent(x, y, pSceneTouchEvent.getAction(), pSceneTouchEvent.getMotionEvent());
        if (touchEvent.isActionDown() || touchEvent.isActionMove()) {
            final IMenuItem menuItem = menuItemAt(x, y);
            if (menuItem != mSelectedMenuItem) {
                unselect();
                mSelectedMenuItem = menuItem;
                if (menuItem != null) {
                    menuItem.onSelected();
                }
            }
            if (menuItem != null) {
                return true;
            }
        } else {
            unselect();
            final IOnMenuItemClickListener listener = mOnMenuItemClickListener;
            if (touchEvent.isActionUp() && listener != null) {
                for (final IMenuItem menuItem : mMenuItems) {
                    if (menuItem.getParent() == this && menuItem.contains(x, y)) {
                        final float[] local = menuItem.convertSceneToLocalCoordinates(x, y);
                        if (listener.onMenuItemClicked(this, menuItem, local[0], local[1])) {
                            return true;
                        }
                    }
                }
            }
        }
        return super.onSceneTouchEvent(touchEvent);
    }

    private IMenuItem menuItemAt(final float pX, final float pY) {
        for (final IMenuItem menuItem : mMenuItems) {
            if (menuItem.getParent() == this && menuItem.contains(pX, pY)) {
                return menuItem;
            }
        }
        return null;
    }

    private void unselect() {
        final IMenuItem selected = mSelectedMenuItem;
        mSelectedMenuItem = null;
        if (selected != null) {
            selected.onUnselected();
        }
    }

    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
    }
}
