// Stand-in for AndEngine's BaseEntityModifier: the run of a modifier (start, progress over its duration, finish) and its listener calls.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/*
 * Members are few and m-prefixed on purpose: the game's anonymous modifiers call names such as dispose(),
 * setVisible(), animate() or read fields such as entity, texto, activity that must reach the enclosing class.
 */
public abstract class EntityModifier implements IEntityModifier {
    protected final float mDuration;
    protected float mSecondsElapsed;
    protected boolean mFinished;
    private boolean mStarted;
    private final IEntityModifierListener mEntityModifierListener;

    protected EntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
        mDuration = pDuration;
        mEntityModifierListener = pEntityModifierListener;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mFinished = false;
        mStarted = false;
    }

    /** Starts the modifier on its first update, advances it, and reports the finish. */
    @Override
    public final float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onManagedInitialize(pItem);
            onModifierStarted(pItem);
        }
        final float secondsUsed = onManagedUpdate(pSecondsElapsed, pItem);
        if (mFinished) {
            onModifierFinished(pItem);
        }
        return secondsUsed;
    }

    /** Default run: progress 0..1 over the duration (a duration of 0 or less finishes at once). */
    protected float onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
        final float remaining = mDuration - mSecondsElapsed;
        final float secondsUsed;
        if (pSecondsElapsed >= remaining) {
            secondsUsed = Math.max(0, remaining);
            mSecondsElapsed = Math.max(mSecondsElapsed, mDuration);
            mFinished = true;
        } else {
            secondsUsed = pSecondsElapsed;
            mSecondsElapsed += pSecondsElapsed;
        }
        onSetProgress(pItem, mFinished ? 1 : mSecondsElapsed / mDuration);
        return secondsUsed;
    }

    /** Called when the modifier starts (again, after a reset). */
    protected void onManagedInitialize(final IEntity pItem) {
    }

    /** Applies the modifier at this progress (0..1). */
    protected void onSetProgress(final IEntity pItem, final float pPercentage) {
    }

    protected void onModifierStarted(final IEntity pItem) {
        if (mEntityModifierListener != null) {
            mEntityModifierListener.onModifierStarted(this, pItem);
        }
    }

    protected void onModifierFinished(final IEntity pItem) {
        if (mEntityModifierListener != null) {
            mEntityModifierListener.onModifierFinished(this, pItem);
        }
    }
}
