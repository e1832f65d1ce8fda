// Stand-in for AndEngine's SoundManager: no audio; keeps the Sounds created through it.
package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private final List<Sound> sounds = new ArrayList<>();

    public SoundManager() {
    }

    synchronized void add(Sound sound) {
        sounds.add(sound);
    }

    /** A snapshot of the Sounds created through this manager, in creation order. */
    public synchronized List<Sound> getSounds() {
        return new ArrayList<>(sounds);
    }
}
