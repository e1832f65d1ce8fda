// Stand-in for AndEngine's Engine: no drawing; updates the scene 60 times a second on the main Looper while started, and turns the view's touches into scene touches.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine {
    private static final int DEFAULT_UPDATES_PER_SECOND = 60;

    private final Camera mCamera;
    private final double mUpdateIntervalMs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateRunnable = this::onTick;
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<>();
    private volatile Scene mScene;
    private volatile boolean mRunning;
    private volatile int mStartCount;
    private long mLastTickMs;
    private double mNextTickMs;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public Engine(final EngineOptions pEngineOptions) {
        this(pEngineOptions, DEFAULT_UPDATES_PER_SECOND);
    }

    Engine(final EngineOptions pEngineOptions, final int pUpdatesPerSecond) {
        mCamera = pEngineOptions.getCamera();
        mUpdateIntervalMs = 1000.0 / Math.max(1, pUpdatesPerSecond);
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    /** Starts posting updates on the main Looper; idempotent. */
    public synchronized void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartCount++;
        mLastTickMs = SystemClock.uptimeMillis();
        mNextTickMs = mLastTickMs;
        scheduleNextTick();
    }

    /** Stops the updates; idempotent, never blocks (may be called from inside an update). */
    public synchronized void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mUpdateRunnable);
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.remove(pUpdateHandler);
    }

    /** Runs the runnable at the start of the next engine update (after the current one, if called from inside it). */
    public void runOnUpdateThread(final Runnable pRunnable) {
        synchronized (mUpdateThreadRunnables) {
            mUpdateThreadRunnables.add(pRunnable);
        }
    }

    private synchronized void scheduleNextTick() {
        mHandler.removeCallbacks(mUpdateRunnable);
        mNextTickMs += mUpdateIntervalMs;
        final long now = SystemClock.uptimeMillis();
        if (mNextTickMs < now) {
            mNextTickMs = now + mUpdateIntervalMs;
        }
        mHandler.postAtTime(mUpdateRunnable, (long) Math.ceil(mNextTickMs));
    }

    private void onTick() {
        if (!mRunning) {
            return;
        }
        final long now = SystemClock.uptimeMillis();
        final float secondsElapsed = (now - mLastTickMs) / 1000f;
        mLastTickMs = now;
        final int startCount = mStartCount;
        onUpdate(secondsElapsed);
        if (mRunning && startCount == mStartCount) {
            scheduleNextTick();
        }
    }

    /** One engine update: queued runnables, engine update handlers, the current scene (and its child scene), then the camera (HUD, chase). */
    public void onUpdate(final float pSecondsElapsed) {
        final List<Runnable> runnables;
        synchronized (mUpdateThreadRunnables) {
            runnables = new ArrayList<>(mUpdateThreadRunnables);
            mUpdateThreadRunnables.clear();
        }
        for (final Runnable runnable : runnables) {
            runnable.run();
        }
        for (final IUpdateHandler updateHandler : mUpdateHandlers) {
            if (mUpdateHandlers.contains(updateHandler)) {
                updateHandler.onUpdate(pSecondsElapsed);
            }
        }
        final Scene scene = mScene;
        if (scene != null) {
            scene.onUpdate(pSecondsElapsed);
        }
        mCamera.onUpdate(pSecondsElapsed);
    }

    /** The view's size in pixels; 0x0 means view pixels are camera pixels (1:1, y flipped). */
    public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
        mSurfaceWidth = pSurfaceWidth;
        mSurfaceHeight = pSurfaceHeight;
    }

    /**
     * A MotionEvent in view pixels (origin top-left) becomes a TouchEvent in camera coordinates (origin bottom-left),
     * offered to the HUD (screen coordinates), then to the current scene (scene coordinates = camera's visible area),
     * which tries its child scene first. Ignored while the engine is stopped. Returns whether something took it.
     */
    public boolean onTouch(final MotionEvent pMotionEvent) {
        if (!mRunning) {
            return false;
        }
        final int action = toTouchAction(pMotionEvent.getActionMasked());
        if (action < 0) {
            return false;
        }
        final float cameraWidth = mCamera.getWidth();
        final float cameraHeight = mCamera.getHeight();
        final float x;
        final float y;
        if (mSurfaceWidth > 0 && mSurfaceHeight > 0) {
            x = pMotionEvent.getX() * cameraWidth / mSurfaceWidth;
            y = cameraHeight - pMotionEvent.getY() * cameraHeight / mSurfaceHeight;
        } else {
            x = pMotionEvent.getX();
            y = cameraHeight - pMotionEvent.getY();
        }
        final HUD hud = mCamera.getHUD();
        if (hud != null && hud.onSceneTouchEvent(new TouchEvent(x, y, action, pMotionEvent))) {
            return true;
        }
        final Scene scene = mScene;
        return scene != null && scene.onSceneTouchEvent(new TouchEvent(mCamera.getXMin() + x, mCamera.getYMin() + y, action, pMotionEvent));
    }

    private static int toTouchAction(final int pMotionEventAction) {
        switch (pMotionEventAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return TouchEvent.ACTION_DOWN;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return TouchEvent.ACTION_UP;
            case MotionEvent.ACTION_MOVE:
                return TouchEvent.ACTION_MOVE;
            case MotionEvent.ACTION_CANCEL:
                return TouchEvent.ACTION_CANCEL;
            default:
                return -1;
        }
    }
}
