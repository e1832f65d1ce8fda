// Stand-in for AndEngine's SoundFactory: no audio; checks the asset exists and makes a Sound that counts its plays.
package org.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

public final class SoundFactory {
    private SoundFactory() {
    }

    /** Throws IOException (naming the path) when the asset is missing; registers the Sound with the manager. */
    public static Sound createSoundFromAsset(SoundManager soundManager, Context context, String assetPath) throws IOException {
        try {
            context.getAssets().open(assetPath).close(); // opened only to prove the sound is there
        } catch (IOException e) {
            throw new IOException("Cannot open sound asset: " + assetPath, e);
        }
        Sound sound = new Sound(assetPath);
        if (soundManager != null) {
            soundManager.add(sound);
        }
        return sound;
    }
}
