// Stand-in for AndEngine's Music: no audio; keeps the asset path and the playing/looping/volume state.
package org.andengine.audio.music;

public class Music {
    private final String assetPath;
    private volatile boolean playing;
    private volatile boolean looping;
    private volatile float volume = 1f;
    private volatile boolean released;

    Music(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * Only sets the flag and plays no sound, whereas AndEngine's Music starts its MediaPlayer.
     */
    public void play() {
        if (!released) {
            playing = true;
        }
    }

    public void pause() {
        if (!released) {
            playing = false;
        }
    }

    public void resume() {
        if (!released) {
            playing = true;
        }
    }

    public void stop() {
        if (!released) {
            playing = false;
        }
    }

    public void release() {
        playing = false;
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isReleased() {
        return released;
    }

    public void setLooping(boolean looping) {
        if (!released) {
            this.looping = looping;
        }
    }

    public boolean isLooping() {
        return looping;
    }

    public void setVolume(float volume) {
        if (!released) {
            this.volume = volume;
        }
    }

    public float getVolume() {
        return volume;
    }

    public String getAssetPath() {
        return assetPath;
    }

    @Override
    public String toString() {
        return "Music[" + assetPath + (playing ? ", playing" : "") + (released ? ", released" : "") + "]";
    }
}
