// Stand-in for AndEngine's IEntity: the entity API shared by every node of the scene tree.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
    float getX();

    float getY();

    void setX(float pX);

    void setY(float pY);

    void setPosition(float pX, float pY);

    /** Unscaled size. */
    float getWidth();

    float getHeight();

    float getScaleY();

    void setScale(float pScale);

    float getRotation();

    void setRotation(float pRotation);

    float getAlpha();

    void setAlpha(float pAlpha);

    boolean isVisible();

    IEntity getParent();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    /** A point of this entity's own box (origin bottom-left, unscaled) in the coordinates of its root (scene, HUD or menu). */
    float[] convertLocalToSceneCoordinates(float pX, float pY);

    float[] convertSceneToLocalCoordinates(float pX, float pY);
}
