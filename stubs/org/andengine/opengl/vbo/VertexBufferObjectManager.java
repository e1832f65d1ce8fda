// Stand-in for AndEngine's VertexBufferObjectManager: no GL; only passed along to entities.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
    public VertexBufferObjectManager() {
    }
}
