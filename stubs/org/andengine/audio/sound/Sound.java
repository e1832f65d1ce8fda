// Stand-in for AndEngine's Sound: no audio; keeps the asset path, counts plays and keeps the loop count.
package org.andengine.audio.sound;

public class Sound {
    private final String assetPath;
    private volatile int playCount;
    private volatile int loopCount;
    private volatile boolean released;

    Sound(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * Only counts the play and makes no sound, whereas AndEngine's Sound plays it through a
     * SoundPool.
     */
    public synchronized void play() {
        if (!released) {
            playCount++;
        }
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setLoopCount(int loopCount) {
        if (!released) {
            this.loopCount = loopCount;
        }
    }

    public int getLoopCount() {
        return loopCount;
    }

    public String getAssetPath() {
        return assetPath;
    }

    @Override
    public String toString() {
        return "Sound[" + assetPath + ", played " + playCount + "x" + (released ? ", released" : "") + "]";
    }
}
