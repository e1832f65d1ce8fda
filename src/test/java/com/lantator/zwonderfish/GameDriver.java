/*
 * Drives the game's activity inside a Robolectric test the way a player would, and reports what
 * the player would see and hear. start installs a trap for System.exit, optionally restores saved
 * preference XML files, and builds the activity through create, start, postCreate and resume.
 * After that, act, tap, back, button and the wait methods feed input and advance time. Their
 * touch, key, click and tick steps run inside guard, so an exit from the game thread sets ended
 * instead of stopping the JVM. screen keeps counters of sounds, interstitials, analytics hits,
 * achievements and scores already reported, so each call lists only what is new.
 */
package com.lantator.zwonderfish;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards.SubmittedScore;
import com.lantator.zwonderfish.manager.SceneManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: starts the game's activity under Robolectric, delivers the player's taps
 * (as MotionEvents through the game's view), the BACK key, passing time and the activity going to the
 * background, and describes what the player sees and hears. The game's own classes do the rest.
 */
public class GameDriver {

	/** Thrown instead of ending the JVM when the game calls System.exit. */
	static class GameExit extends SecurityException {
		/**
		 * The message carries the status, so System.exit(0) becomes an exception with the message
		 * "System.exit(0)".
		 */
		GameExit(int status) {
			super("System.exit(" + status + ")");
		}
	}

	/**
	 * The camera's coordinate space as this driver assumes it: tap scales from it to view pixels,
	 * and describe uses it as the visible window.
	 */
	private static final float WIDTH = 540, HEIGHT = 324;
	/**
	 * One tick at 60 per second. Integer division gives 16,666,666 ns, so 60 ticks fall 40 ns
	 * short of a full second.
	 */
	private static final long TICK_NANOS = 1_000_000_000L / 60;

	public final ActivityController<zwonderfish> controller;
	public final zwonderfish activity;
	private final File stateDir;
	/**
	 * Set once a GameExit is caught. From then on guard skips every action and screen reports only
	 * the ended line.
	 */
	public boolean ended;
	/**
	 * Tracks whether controller.visible() has run. It runs once, on the first waitSeconds, not in
	 * the constructor.
	 */
	private boolean visible;
	/**
	 * These are the list sizes at the last report, so each screen call lists only the entries at
	 * or past these indexes.
	 */
	private int hitsSeen, achievementsSeen, scoresSeen;
	/**
	 * Holds each sound's play count at the last report. It is seeded in the constructor so that
	 * plays during startup are never reported.
	 */
	private final Map<Sound, Integer> playsSeen = new HashMap<>();
	/**
	 * Show counts are keyed by the ad object, so a new interstitial object starts from zero.
	 */
	private final Map<InterstitialAd, Integer> interstitialsSeen = new HashMap<>();

	/**
	 * The exit check compares against the thread that builds the driver. Only System.exit on that
	 * thread becomes GameExit; on any other thread checkExit returns and the exit goes ahead.
	 */
	@SuppressWarnings("removal")
	private GameDriver(File stateDir) {
		this.stateDir = stateDir;
		Thread game = Thread.currentThread();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				if (Thread.currentThread() == game)
					throw new GameExit(status);
			}

			// The empty checkPermission means the installed manager denies nothing apart from the
			// exit trapped above.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		// The saved files must be in place before the activity is built below, so the build sees
		// them.
		if (stateDir != null)
			copyFiles(stateDir, prefsDir());
		GameClock.takeWorld();
		// AsyncTask work, including any started while the activity is built, goes to
		// GameClock.EXECUTOR rather than Robolectric's default executor.
		ShadowPausedAsyncTask.overrideExecutor(GameClock.EXECUTOR);
		// Visibility is left to the first waitSeconds.
		controller = Robolectric.buildActivity(zwonderfish.class).create().start().postCreate(null).resume();
		activity = controller.get();
		for (Sound sound : activity.getSoundManager().getSounds())
			playsSeen.put(sound, sound.getPlayCount());
		// These baselines mean screen reports only achievements and scores recorded after startup.
		achievementsSeen = Games.Achievements.getUnlocked().size();
		scoresSeen = Games.Leaderboards.getSubmittedScores().size();
	}

	/** Starts the game; stateDir (may be null) keeps the saved preferences between runs. */
	public static GameDriver start(File stateDir) {
		return new GameDriver(stateDir);
	}

	private static File prefsDir() {
		return new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
	}

	private static void copyFiles(File from, File to) {
		// Only .xml files are copied. listFiles returns null when from is missing or not a
		// directory, for example a fresh stateDir on its first run, and then nothing is copied.
		File[] files = from.listFiles((dir, name) -> name.endsWith(".xml"));
		if (files == null)
			return;
		to.mkdirs();
		try {
			for (File file : files)
				Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			// An I/O failure becomes unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Runs one action line: tap X Y, back, wait S, pause, resume, button TEXT. */
	public void act(String line) {
		// Splits off the action word. "button Try again" keeps "Try again" whole in words[1],
		// while "tap 243 240" gives args {"243", "240"}. Missing arguments throw
		// ArrayIndexOutOfBoundsException, and bad numbers throw NumberFormatException.
		String[] words = line.trim().split("\\s+", 2);
		String[] args = words.length > 1 ? words[1].split("\\s+") : new String[0];
		switch (words[0]) {
			case "tap": tap(Float.parseFloat(args[0]), Float.parseFloat(args[1])); break;
			case "back": back(); break;
			case "wait": waitSeconds(Float.parseFloat(args[0])); break;
			// Pause and stop run outside guard.
			case "pause": controller.pause().stop(); break;
			// waitSeconds(0) runs no ticks but still makes the activity visible if needed, idles
			// the main looper and saves state.
			case "resume": controller.restart().resume(); waitSeconds(0); break;
			case "button": button(words[1]); break;
			default: throw new IllegalArgumentException("unknown action: " + line);
		}
	}

	/** Lets game time pass: engine updates, UI tasks and the game's background tasks. */
	public void waitSeconds(float seconds) {
		// Rounds to whole ticks. 0.05 s gives 3 ticks, 0.25 s gives 15, and 1/60 s gives 1;
		// anything under 1/120 s gives none.
		int ticks = Math.round(seconds * 60);
		guard(() -> {
			if (!visible) {
				visible = true;
				controller.visible();
			}
			// Background work gets its turn and posted main-looper tasks run before any time
			// passes, so even a zero-tick wait settles them.
			GameClock.yieldToBackground();
			ShadowLooper.idleMainLooper();
			for (int i = 0; i < ticks && !ended; i++)
				for (long left = TICK_NANOS; left > 0; ) {
					// Time advances to the next tick, or to the moment a background sleep ends if that is sooner.
					long wakeMs = GameClock.nextWake() - SystemClock.uptimeMillis();
					// With 16,666,666 ns left and a wake 5 ms away, 5 is below 16
					// (left/1,000,000), so step is 5,000,000 ns and 11,666,666 ns remain for the
					// next pass. A wake 16 ms or more away takes the whole rest of the tick. A
					// wake already past gives step 0, which only yields and idles.
					long step = wakeMs >= left / 1_000_000 ? left : Math.max(0, wakeMs) * 1_000_000;
					ShadowLooper.idleMainLooper(step, TimeUnit.NANOSECONDS);
					left -= step;
					GameClock.yieldToBackground();
					ShadowLooper.idleMainLooper();
				}
		});
		// Taps, BACK and button presses end in waitSeconds, so every action saves the preferences
		// when stateDir is set.
		saveState();
	}

	/** Lets time pass a quarter second at a time until the text is on screen, at most maxSeconds. */
	public void waitFor(String text, float maxSeconds) {
		// The text is checked before each wait, so a text already on screen costs no time. With
		// maxSeconds 15, at most 60 quarter-second waits run. A text that never appears just ends
		// the loop, and the caller's assertions decide.
		for (float waited = 0; waited < maxSeconds && !texts().contains(text); waited += 0.25f)
			waitSeconds(0.25f);
	}

	/** A touch down and up at (x, y) in the game's camera coordinates (origin bottom-left). */
	public void tap(float x, float y) {
		View view = activity.findViewById(R.id.rendersurfaceview);
		// Scales camera units to view pixels and flips y, because view y grows downward. On a
		// 1080×648 view, (270, 162) maps to (540, 324), and y 300 maps to (324 − 300) × 2 = 48. A
		// zero-size view uses camera units unscaled, still flipped.
		float vx = view.getWidth() > 0 ? x * view.getWidth() / WIDTH : x;
		float vy = view.getHeight() > 0 ? (HEIGHT - y) * view.getHeight() / HEIGHT : HEIGHT - y;
		// Both events share this down time as the start of the gesture. The up event's own time
		// comes after the 3-tick wait between them.
		long down = SystemClock.uptimeMillis();
		guard(() -> view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, vx, vy, 0)));
		waitSeconds(0.05f);
		guard(() -> view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, vx, vy, 0)));
		waitSeconds(0.05f);
	}

	/** From the main menu: Play → map → the level button at (x, y) → its loading screen → touch to play. */
	public void playLevel(float x, float y) {
		// (270, 162) is the centre of the 540×324 camera.
		waitSeconds(1);
		tap(243, 240);
		tap(x, y);
		waitFor("Touch to play", 15);
		tap(270, 162);
	}

	/** The BACK key: to the dialog on screen if there is one, else to the game. */
	public void back() {
		// Only the latest dialog is considered. While it shows, it takes BACK and the game never
		// sees the key.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			dialog.onBackPressed();
		else
			guard(() -> {
				// Sends down then up, like a real key press.
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			});
		waitSeconds(0.05f);
	}

	/** Presses the button with this text on the dialog on screen. */
	public void button(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Searches the whole view tree of the showing dialog. A dialog that is absent or not
		// showing leads to the exception below.
		Button button = dialog != null && dialog.isShowing() ? findButton(dialog.getWindow().getDecorView(), text) : null;
		if (button == null)
			throw new IllegalArgumentException("no dialog button: " + text);
		guard(button::performClick);
		waitSeconds(0.05f);
	}

	private static Button findButton(View view, String text) {
		// The match is case-insensitive on the full text, depth-first, and the first match in
		// child order wins, so "ok" finds a button labelled "OK".
		if (view instanceof Button && text.equalsIgnoreCase(((Button) view).getText().toString()))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Once ended is set, every later action is skipped silently, so a test can go on calling the
	 * driver after the game exits.
	 */
	private void guard(Runnable action) {
		if (ended)
			return;
		try {
			action.run();
		} catch (RuntimeException e) {
			// Walks the cause chain because GameExit may arrive wrapped. A RuntimeException whose
			// cause is GameExit still ends the run; any other RuntimeException reaches the test.
			for (Throwable cause = e; cause != null; cause = cause.getCause())
				if (cause instanceof GameExit) {
					ended = true;
					return;
				}
			throw e;
		}
	}

	private void saveState() {
		if (stateDir != null)
			copyFiles(prefsDir(), stateDir);
	}

	// ---------------------------------------------------------------- what the player sees and hears

	public Engine engine() {
		return activity.getEngine();
	}

	public SceneManager.SceneType sceneType() {
		return SceneManager.getInstance().getCurrentSceneType();
	}

	/** The visible texts of the scene, its menu and the HUD, in drawing order. */
	public List<String> texts() {
		// Keeps the text between the first and last quote of each line, so a text that itself
		// contains quotes stays whole. Lines with no quote at all are dropped.
		List<String> texts = new ArrayList<>();
		for (String line : lines())
			if (line.contains("\""))
				texts.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
		return texts;
	}

	/** A line per visible thing on screen: texts, menu items and sprites at their centres on screen. */
	public List<String> lines() {
		// Lists the scene first, then each chained child scene, then the HUD after a "hud:"
		// marker. Child scenes and the HUD are described in screen coordinates.
		List<String> lines = new ArrayList<>();
		Engine engine = engine();
		Camera camera = engine.getCamera();
		Scene scene = engine.getScene();
		if (scene != null) {
			describe(scene, camera, false, lines);
			for (Scene child = scene.getChildScene(); child != null; child = child.getChildScene())
				describe(child, camera, true, lines);
		}
		if (camera.getHUD() != null && camera.getHUD().isVisible()) {
			lines.add("hud:");
			describe(camera.getHUD(), camera, true, lines);
		}
		return lines;
	}

	/**
	 * Walks depth-first in child order. An invisible or nearly transparent entity is skipped
	 * together with its whole subtree, because continue also skips the recursion.
	 */
	private void describe(IEntity parent, Camera camera, boolean screen, List<String> lines) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			IEntity entity = parent.getChildByIndex(i);
			if (!entity.isVisible() || entity.getAlpha() < 0.01f)
				continue;
			String what = null;
			if (entity instanceof Text)
				what = "text \"" + ((Text) entity).getText().toString().trim() + "\"";
			else if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() != null) {
				what = "sprite " + ((Sprite) entity).getTextureRegion().getName().replaceFirst("^540/", "");
				if (entity instanceof AnimatedSprite)
					what += " #" + ((AnimatedSprite) entity).getCurrentTileIndex();
			}
			// The centre of what is shown (anchor, size, scale and rotation applied): a tap there hits it.
			float[] at = entity.convertLocalToSceneCoordinates(entity.getWidth() / 2, entity.getHeight() / 2);
			// A spawning particle system with a point emitter is reported at the emitter's centre,
			// converted through the parent. This replaces any sprite label it got above.
			if (entity instanceof SpriteParticleSystem && ((SpriteParticleSystem) entity).isParticlesSpawnEnabled()
					&& ((SpriteParticleSystem) entity).getParticleEmitter() instanceof PointParticleEmitter) {
				PointParticleEmitter emitter = (PointParticleEmitter) ((SpriteParticleSystem) entity).getParticleEmitter();
				what = "particles " + ((SpriteParticleSystem) entity).getTextureRegion().getName().replaceFirst("^540/", "");
				at = parent.convertLocalToSceneCoordinates(emitter.getCenterX(), emitter.getCenterY());
			}
			if (what != null) {
				// Scene positions are made relative to the camera's bottom-left corner. A camera
				// centred at (810, 162) gives left 540, so scene x 600 is listed as 60.
				float left = screen ? 0 : camera.getCenterX() - WIDTH / 2, bottom = screen ? 0 : camera.getCenterY() - HEIGHT / 2;
				// There is a 60-unit margin, so x from −60 to 600 is listed, and listed positions
				// can be negative.
				if (at[0] >= left - 60 && at[0] <= left + WIDTH + 60 && at[1] >= bottom - 60 && at[1] <= bottom + HEIGHT + 60) {
					if (entity instanceof IMenuItem)
						what = "item " + ((IMenuItem) entity).getID() + " " + what;
					// Locale.ENGLISH keeps the number format independent of the default locale,
					// and %.0f rounds to whole units.
					lines.add(String.format(Locale.ENGLISH, "  %s at (%.0f,%.0f)", what, at[0] - left, at[1] - bottom));
				}
			}
			// Recursion also runs for unlabelled entities, so children of plain containers still
			// appear.
			describe(entity, camera, screen, lines);
		}
	}

	/** What the player sees and hears now, and what happened since the last call. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		// After an exit only this line is returned, and the counters are left untouched.
		if (ended)
			return out.append("the program has ended (System.exit)\n").toString();
		out.append("scene: ").append(sceneType()).append('\n');
		String previous = null;
		int repeats = 0;
		List<String> lines = lines();
		// The null sentinel flushes a pending "(and N more)" after the last real line.
		lines.add(null);
		for (String line : lines) {
			String kind = line == null ? null : line.replaceFirst(" at \\(.*", "");
			// Consecutive lines of the same kind, meaning the line up to " at (", collapse into
			// the first line and a count. Three coral sprites in a row print the first one and
			// "(and 2 more)". Text lines contain a quote and are never collapsed.
			if (kind != null && kind.equals(previous) && !kind.contains("\"")) {
				repeats++;
				continue;
			}
			if (repeats > 0)
				out.append("    (and ").append(repeats).append(" more)\n");
			repeats = 0;
			previous = kind;
			if (line != null)
				out.append(line).append('\n');
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("dialog:");
			appendViewTexts(dialog.getWindow().getDecorView(), out);
			out.append('\n');
		}
		if (utilidades.adview_admob != null && utilidades.adview_admob.getParent() != null)
			out.append("banner: AdMob ").append(utilidades.adview_admob.getAdUnitId()).append('\n');
		if (utilidades.adview_mmedia != null && utilidades.adview_mmedia.getParent() != null)
			out.append("banner: Millennial Media ").append(utilidades.adview_mmedia.getApid()).append('\n');
		InterstitialAd interstitial = utilidades.adview_admob_interstitial;
		// An interstitial is reported when its show count has risen since the last call.
		if (interstitial != null && interstitial.getShowCount() > interstitialsSeen.getOrDefault(interstitial, 0))
			out.append("interstitial shown: ").append(interstitial.getAdUnitId()).append('\n');
		if (interstitial != null)
			interstitialsSeen.put(interstitial, interstitial.getShowCount());
		// Draining the started-activity queue means each intent is reported once.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; )
			out.append("started: ").append(intent).append(' ').append(intent.getExtras() == null ? "" : intent.getExtras()).append('\n');
		// Music is listed on every call while it plays, not only when it changes.
		for (Music music : activity.getMusicManager().getMusics())
			if (music.isPlaying())
				out.append(String.format(Locale.ENGLISH, "music: %s (volume %.2f)%n", music.getAssetPath(), music.getVolume()));
		for (Sound sound : activity.getSoundManager().getSounds()) {
			int seen = playsSeen.getOrDefault(sound, 0);
			// Reports the difference, so a count of 5 after 3 seen prints "x2".
			if (sound.getPlayCount() > seen)
				out.append("sound: ").append(sound.getAssetPath()).append(" x").append(sound.getPlayCount() - seen).append('\n');
			playsSeen.put(sound, sound.getPlayCount());
		}
		Tracker tracker = utilidades.tracker;
		if (tracker != null) {
			List<Map<String, String>> hits = tracker.getHits();
			for (int i = hitsSeen; i < hits.size(); i++)
				out.append("analytics: ").append(hits.get(i).get(Tracker.SCREEN_NAME)).append('\n');
			hitsSeen = hits.size();
		}
		List<String> unlocked = Games.Achievements.getUnlocked();
		for (int i = achievementsSeen; i < unlocked.size(); i++)
			out.append("achievement: ").append(unlocked.get(i)).append('\n');
		achievementsSeen = unlocked.size();
		List<SubmittedScore> scores = Games.Leaderboards.getSubmittedScores();
		for (int i = scoresSeen; i < scores.size(); i++)
			out.append("score: ").append(scores.get(i).leaderboardId()).append(' ').append(scores.get(i).score()).append('\n');
		scoresSeen = scores.size();
		return out.toString();
	}

	/**
	 * Gathers shown, non-empty TextViews in tree order, with buttons in brackets. A message and
	 * two buttons can give " Quit? [OK] [Cancel]".
	 */
	private static void appendViewTexts(View view, StringBuilder out) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			out.append(view instanceof Button ? " [" : " ").append(((TextView) view).getText()).append(view instanceof Button ? "]" : "");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				appendViewTexts(((ViewGroup) view).getChildAt(i), out);
	}
}
