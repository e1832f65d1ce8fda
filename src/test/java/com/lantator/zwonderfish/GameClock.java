package com.lantator.zwonderfish;

import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's clock for background work: the game's AsyncTasks run on their own threads, one at a
 * time with the main thread, and SystemClock.sleep on them lasts that much game time (the main
 * Looper's clock, which the driver advances). Registered as a shadow in robolectric.properties.
 */
@Implements(SystemClock.class)
public class GameClock extends ShadowPausedSystemClock {

	private static final ReentrantLock world = new ReentrantLock();
	private static final Object monitor = new Object();
	private static final List<long[]> sleepers = new ArrayList<>(); // {wake-up time, woken}
	private static int active;

	private static final ArrayDeque<Runnable> queue = new ArrayDeque<>();
	private static boolean running;

	/** AsyncTasks run here, one after another in the order given (as Android's serial executor). */
	public static final Executor EXECUTOR = task -> {
		synchronized (monitor) {
			queue.add(task);
			if (!running)
				startNext();
		}
	};

	private static void startNext() {
		Runnable task = queue.poll();
		running = task != null;
		if (task == null)
			return;
		active++;
		new Thread(() -> {
			world.lock();
			try {
				task.run();
			} finally {
				world.unlock();
				synchronized (monitor) {
					active--;
					startNext();
					monitor.notifyAll();
				}
			}
		}, "AsyncTask").start();
	}

	/** The main thread holds the world from the start; background work runs only in yieldToBackground. */
	public static void takeWorld() {
		world.lock();
	}

	@Implementation
	protected static void sleep(long ms) {
		if (Looper.myLooper() == Looper.getMainLooper() || !world.isHeldByCurrentThread()) {
			ShadowPausedSystemClock.sleep(ms);
			return;
		}
		long[] sleeper = {SystemClock.uptimeMillis() + ms, 0};
		world.unlock();
		synchronized (monitor) {
			sleepers.add(sleeper);
			active--;
			monitor.notifyAll();
			while (sleeper[1] == 0) {
				try {
					monitor.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		world.lock();
	}

	/** When the next sleeper wakes (uptime millis), or Long.MAX_VALUE. */
	public static long nextWake() {
		synchronized (monitor) {
			long next = Long.MAX_VALUE;
			for (long[] sleeper : sleepers)
				next = Math.min(next, sleeper[0]);
			return next;
		}
	}

	/** Wakes the sleepers whose time has come and lets background work run until it sleeps or ends. */
	public static void yieldToBackground() {
		long now = SystemClock.uptimeMillis();
		synchronized (monitor) {
			for (long[] sleeper : new ArrayList<>(sleepers))
				if (sleeper[0] <= now) {
					sleeper[1] = 1;
					sleepers.remove(sleeper);
					active++;
				}
			if (active == 0)
				return;
			monitor.notifyAll();
		}
		world.unlock();
		try {
			long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
			synchronized (monitor) {
				while (active > 0 && System.nanoTime() < end)
					monitor.wait(50);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			world.lock();
		}
	}
}
