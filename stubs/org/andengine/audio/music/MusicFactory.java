// Stand-in for AndEngine's MusicFactory: no audio; checks the asset exists and makes a Music that keeps its state.
package org.andengine.audio.music;

import java.io.IOException;

import android.content.Context;

public final class MusicFactory {
    private MusicFactory() {
    }

    /** Throws IOException (naming the path) when the asset is missing; registers the Music with the manager. */
    public static Music createMusicFromAsset(MusicManager musicManager, Context context, String assetPath) throws IOException {
        try {
            context.getAssets().open(assetPath).close(); // opened only to prove the track is there
        } catch (IOException e) {
            throw new IOException("Cannot open music asset: " + assetPath, e);
        }
        Music music = new Music(assetPath);
        if (musicManager != null) {
            musicManager.add(music);
        }
        return music;
    }
}
