// Stand-in for AndEngine's BaseGameActivity: an Activity that builds the engine and the game through IGameInterface in onCreate, and starts/stops the engine with the activity.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.IOException;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    /**
     * These managers belong to the activity here, while AndEngine's getters return the engine's
     * own managers.
     */
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final MusicManager mMusicManager = new MusicManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private boolean mGameCreated;

    /**
     * onCreateEngineOptions, onCreateEngine (kept in mEngine), onSetContentView, then onCreateResources,
     * onCreateScene (its scene becomes the engine's scene) and onPopulateScene; then the engine starts.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        final EngineOptions engineOptions = onCreateEngineOptions();
        mEngine = onCreateEngine(engineOptions);
        if (engineOptions.isFullscreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (engineOptions.getWakeLockOptions() == WakeLockOptions.SCREEN_ON) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        onSetContentView();
        // These steps run at once on the UI thread and the callbacks are ignored; AndEngine waits
        // for each callback before the next step and runs them after the GL surface exists.
        try {
            onCreateResources(() -> {
            });
            onCreateScene(pScene -> mEngine.setScene(pScene));
            onPopulateScene(mEngine.getScene(), () -> {
            });
        } catch (final IOException e) {
            throw new IllegalStateException("Creating the game failed", e);
        }
        mGameCreated = true;
        mEngine.start();
    }

    @Override
    public Engine onCreateEngine(final EngineOptions pEngineOptions) {
        return new Engine(pEngineOptions);
    }

    /** Default: a RenderSurfaceView filling the activity, rendering (and touching) for mEngine. */
    protected void onSetContentView() {
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        setContentView(mRenderSurfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onSurfaceChanged(final RenderSurfaceView pRenderSurfaceView, final int pWidth, final int pHeight) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGameCreated) {
            mEngine.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEngine != null) {
            mEngine.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // AndEngine also destroys the engine and the game's resources here; this stub only stops
        // the engine.
        super.onDestroy();
        if (mEngine != null) {
            mEngine.stop();
        }
    }

    public Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public MusicManager getMusicManager() {
        return mMusicManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    /** Runs the runnable at the next engine update. */
    public void runOnUpdateThread(final Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }
}
