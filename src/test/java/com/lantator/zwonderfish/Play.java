package com.lantator.zwonderfish;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see the README): starts the game and plays it from the player's actions, one a
 * line, read from the file named by -Dactions (or standard input); -Dstate names a folder that keeps
 * the saved preferences between runs. After each action it prints what the player sees and hears.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws IOException {
		String actions = System.getProperty("actions");
		String state = System.getProperty("state");
		GameDriver game = GameDriver.start(state == null || state.isEmpty() ? null : new File(state));
		System.out.println("== start\n" + game.screen());
		try (BufferedReader in = new BufferedReader(actions == null || actions.isEmpty()
				? new InputStreamReader(System.in) : new FileReader(actions))) {
			for (String line; (line = in.readLine()) != null && !game.ended; ) {
				if (line.isBlank() || line.startsWith("#"))
					continue;
				game.act(line);
				System.out.println("== " + line.trim() + "\n" + game.screen());
			}
		}
	}
}
