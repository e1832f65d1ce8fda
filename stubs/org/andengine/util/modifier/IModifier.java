// Stand-in for AndEngine's IModifier: a change applied to an item over time.
package org.andengine.util.modifier;

public interface IModifier<T> {
    /** Advances the modifier; returns the seconds it used (less than given once it finishes). */
    float onUpdate(float pSecondsElapsed, T pItem);

    /** Back to the start, so it runs (and calls its listeners) again. */
    void reset();

    boolean isFinished();

    /** Total duration in seconds; -1 when it never ends. */
    float getDuration();
}
