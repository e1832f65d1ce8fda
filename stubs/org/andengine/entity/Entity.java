// Stand-in for AndEngine's Entity: no drawing; a node of the scene tree with position (at its anchor), anchor, scale, rotation, alpha, visibility, z-index, children, modifiers and update handlers.
package org.andengine.entity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;

/*
 * Coordinates: origin bottom-left, y up. (mX, mY) is where the anchor point of the entity's box sits in its
 * parent's box (default anchor: the centre). Scale applies about the box centre, rotation (degrees, clockwise)
 * about the rotation centre. Internal names are m-prefixed so that game subclasses' own names are not shadowed.
 */
public class Entity implements IEntity {
    private static final Comparator<Entity> Z_INDEX_ORDER = Comparator.comparingInt(pEntity -> pEntity.mZIndex);

    private float mX;
    private float mY;
    private float mAnchorCenterX = 0.5f;
    private float mAnchorCenterY = 0.5f;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mRotation;
    private float mRotationCenterX = 0.5f;
    private float mRotationCenterY = 0.5f;
    private float mAlpha = 1;
    private boolean mVisible = true;
    private boolean mIgnoreUpdate;
    private int mZIndex;
    private Entity mParent;
    private final List<Entity> mChildren = new CopyOnWriteArrayList<>();
    private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();

    public Entity() {
        this(0, 0);
    }

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    // ---- position, size, anchor ----

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setX(final float pX) {
        mX = pX;
    }

    @Override
    public void setY(final float pY) {
        mY = pY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public float getHeight() {
        return 0;
    }

    /** 0 = the position is the left edge, 0.5 = the centre, 1 = the right edge. */
    public void setAnchorCenterX(final float pAnchorCenterX) {
        mAnchorCenterX = pAnchorCenterX;
    }

    /** 0 = the position is the bottom edge, 0.5 = the centre, 1 = the top edge. */
    public void setAnchorCenterY(final float pAnchorCenterY) {
        mAnchorCenterY = pAnchorCenterY;
    }

    /** Here the same as the anchor centre: which point of the box sits at the position (0,0 = lower-left corner). */
    public void setOffsetCenterX(final float pOffsetCenterX) {
        mAnchorCenterX = pOffsetCenterX;
    }

    public void setOffsetCenterY(final float pOffsetCenterY) {
        mAnchorCenterY = pOffsetCenterY;
    }

    // ---- scale, rotation, colour, flags ----

    @Override
    public float getScaleY() {
        return mScaleY;
    }

    @Override
    public void setScale(final float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public void setScale(final float pScaleX, final float pScaleY) {
        mScaleX = pScaleX;
        mScaleY = pScaleY;
    }

    /** A negative scale mirrors. */
    public void setScaleX(final float pScaleX) {
        mScaleX = pScaleX;
    }

    public void setScaleY(final float pScaleY) {
        mScaleY = pScaleY;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    /** Degrees, clockwise on screen. */
    @Override
    public void setRotation(final float pRotation) {
        mRotation = pRotation;
    }

    public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
        mRotationCenterX = pRotationCenterX;
        mRotationCenterY = pRotationCenterY;
    }

    @Override
    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public void setAlpha(final float pAlpha) {
        mAlpha = pAlpha;
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue) {
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        setColor(pRed, pGreen, pBlue);
        mAlpha = pAlpha;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(final boolean pVisible) {
        mVisible = pVisible;
    }

    /** While true, this entity's handlers, modifiers, own update and its children's updates are skipped. */
    public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
        mIgnoreUpdate = pIgnoreUpdate;
    }

    public void setZIndex(final int pZIndex) {
        mZIndex = pZIndex;
    }

    // ---- tree ----

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(final int pIndex) {
        return mChildren.get(pIndex);
    }

    /** Appends the child (drawn after the earlier ones); a child attached elsewhere is moved here. */
    public void attachChild(final IEntity pEntity) {
        final Entity child = (Entity) pEntity;
        if (child.mParent != null) {
            child.mParent.detachChild(child);
        }
        child.mParent = this;
        mChildren.add(child);
    }

    /** Detaching something that is not a child does nothing (returns false). */
    public boolean detachChild(final IEntity pEntity) {
        if (!(pEntity instanceof Entity) || ((Entity) pEntity).mParent != this) {
            return false;
        }
        final Entity child = (Entity) pEntity;
        mChildren.remove(child);
        child.mParent = null;
        return true;
    }

    public boolean detachSelf() {
        final Entity parent = mParent;
        return parent != null && parent.detachChild(this);
    }

    /** Stable sort of the children by z-index. */
    public void sortChildren() {
        mChildren.sort(Z_INDEX_ORDER);
    }

    // ---- modifiers, update handlers, updates ----

    @Override
    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    /** Stops the modifier where it is. */
    public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
        return mEntityModifiers.remove(pEntityModifier);
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    public void onUpdate(final float pSecondsElapsed) {
        if (!mIgnoreUpdate) {
            onManagedUpdate(pSecondsElapsed);
        }
    }

    /**
     * Update handlers, then modifiers (finished ones are unregistered), then children. Each list is walked over a
     * snapshot, skipping what was removed meanwhile, so callbacks may register and unregister freely.
     */
    protected void onManagedUpdate(final float pSecondsElapsed) {
        for (final IUpdateHandler updateHandler : mUpdateHandlers) {
            if (mUpdateHandlers.contains(updateHandler)) {
                updateHandler.onUpdate(pSecondsElapsed);
            }
        }
        for (final IEntityModifier entityModifier : mEntityModifiers) {
            if (mEntityModifiers.contains(entityModifier)) {
                entityModifier.onUpdate(pSecondsElapsed, this);
                if (entityModifier.isFinished()) {
                    mEntityModifiers.remove(entityModifier);
                }
            }
        }
        for (final Entity child : mChildren) {
            if (child.mParent == this) {
                child.onUpdate(pSecondsElapsed);
            }
        }
    }

    /** Called before each draw in AndEngine; nothing is drawn here, so the engine never calls it. */
    protected void preDraw(final GLState pGLState, final Camera pCamera) {
    }

    public void dispose() {
    }

    // ---- coordinates ----

    @Override
    public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
        final float[] point = {pX, pY};
        for (Entity entity = this; entity != null; entity = entity.mParent) {
            entity.localToParent(point);
        }
        return point;
    }

    @Override
    public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        final float[] point = {pX, pY};
        parentOfRootToLocal(point);
        return point;
    }

    private void parentOfRootToLocal(final float[] pPoint) {
        if (mParent != null) {
            mParent.parentOfRootToLocal(pPoint);
        }
        parentToLocal(pPoint);
    }

    /** Scale about the box centre, rotate about the (scaled) rotation centre, then put the anchor at the position. */
    private void localToParent(final float[] pPoint) {
        final float width = getWidth();
        final float height = getHeight();
        final float centerX = width * 0.5f;
        final float centerY = height * 0.5f;
        float x = centerX + (pPoint[0] - centerX) * mScaleX;
        float y = centerY + (pPoint[1] - centerY) * mScaleY;
        if (mRotation != 0) {
            final float rotationX = centerX + (mRotationCenterX * width - centerX) * mScaleX;
            final float rotationY = centerY + (mRotationCenterY * height - centerY) * mScaleY;
            final double radians = Math.toRadians(-mRotation);
            final float cos = (float) Math.cos(radians);
            final float sin = (float) Math.sin(radians);
            final float dX = x - rotationX;
            final float dY = y - rotationY;
            x = rotationX + dX * cos - dY * sin;
            y = rotationY + dX * sin + dY * cos;
        }
        pPoint[0] = x + mX - mAnchorCenterX * width;
        pPoint[1] = y + mY - mAnchorCenterY * height;
    }

    private void parentToLocal(final float[] pPoint) {
        final float width = getWidth();
        final float height = getHeight();
        final float centerX = width * 0.5f;
        final float centerY = height * 0.5f;
        float x = pPoint[0] - (mX - mAnchorCenterX * width);
        float y = pPoint[1] - (mY - mAnchorCenterY * height);
        if (mRotation != 0) {
            final float rotationX = centerX + (mRotationCenterX * width - centerX) * mScaleX;
            final float rotationY = centerY + (mRotationCenterY * height - centerY) * mScaleY;
            final double radians = Math.toRadians(mRotation);
            final float cos = (float) Math.cos(radians);
            final float sin = (float) Math.sin(radians);
            final float dX = x - rotationX;
            final float dY = y - rotationY;
            x = rotationX + dX * cos - dY * sin;
            y = rotationY + dX * sin + dY * cos;
        }
        pPoint[0] = centerX + (x - centerX) / mScaleX;
        pPoint[1] = centerY + (y - centerY) / mScaleY;
    }

    @Override
    public String toString() {
        Class<?> type = getClass();
        while (type.getSimpleName().isEmpty()) {
            type = type.getSuperclass();
        }
        return type.getSimpleName() + "[x=" + mX + ", y=" + mY + "]";
    }
}
