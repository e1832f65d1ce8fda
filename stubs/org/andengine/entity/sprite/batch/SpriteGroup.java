// Stand-in for AndEngine's SpriteGroup: no batching; a plain parent entity for sprites of one texture.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteGroup extends Entity {
    private final ITexture mTexture;
    private final int mCapacity;

    public SpriteGroup(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager) {
        mTexture = pTexture;
        mCapacity = pCapacity;
    }

    public ITexture getTexture() {
        return mTexture;
    }

    public int getCapacity() {
        return mCapacity;
    }
}
