// Stand-in for AndEngine's IBackground: what a scene shows behind its entities (nothing is drawn; it only updates).
package org.andengine.entity.scene.background;

public interface IBackground {
    void onUpdate(float pSecondsElapsed);
}
