// Stand-in for AndEngine's IRendererListener: told when the game view gets its size (there is no GL surface).
package org.andengine.opengl.view;

public interface IRendererListener {
    void onSurfaceChanged(RenderSurfaceView pRenderSurfaceView, int pWidth, int pHeight);
}
