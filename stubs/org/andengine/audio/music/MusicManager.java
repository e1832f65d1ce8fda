// Stand-in for AndEngine's MusicManager: no audio; keeps the Musics created through it.
package org.andengine.audio.music;

import java.util.ArrayList;
import java.util.List;

public class MusicManager {
    private final List<Music> musics = new ArrayList<>();

    public MusicManager() {
    }

    synchronized void add(Music music) {
        musics.add(music);
    }

    /** A snapshot of the Musics created through this manager, in creation order. */
    public synchronized List<Music> getMusics() {
        return new ArrayList<>(musics);
    }
}
