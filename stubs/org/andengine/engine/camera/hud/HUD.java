// Stand-in for AndEngine's HUD: a scene shown over the current one, in camera (screen) coordinates.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
    public HUD() {
        setBackgroundEnabled(false);
    }
}
