// Stand-in for AndEngine's RenderSurfaceView: a plain View (nothing drawn) that passes its size and touches to the engine.
package org.andengine.opengl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
    private Engine mEngine;
    private IRendererListener mRendererListener;

    public RenderSurfaceView(final Context pContext) {
        super(pContext);
    }

    public RenderSurfaceView(final Context pContext, final AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);
    }

    public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
        mEngine = pEngine;
        mRendererListener = pRendererListener;
        pEngine.setSurfaceSize(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
        super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
        if (mEngine != null) {
            mEngine.setSurfaceSize(pWidth, pHeight);
        }
        if (mRendererListener != null) {
            mRendererListener.onSurfaceChanged(this, pWidth, pHeight);
        }
    }

    /** View pixels go to Engine.onTouch, scaled by this view's current size (1:1 when it has none). */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent pMotionEvent) {
        if (mEngine == null) {
            return super.onTouchEvent(pMotionEvent);
        }
        mEngine.setSurfaceSize(getWidth(), getHeight());
        mEngine.onTouch(pMotionEvent);
        return true;
    }
}
