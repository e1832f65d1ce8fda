/*
 * Drives the game through the three Facebook actions and checks the dialogs that the Facebook
 * widget opens. In options, a label toggles between log in and log out. The share screen opens an
 * app-request dialog with the share message: the first is sent, and a second, new dialog is closed
 * with BACK. After level 1 is played through, the results screen posts a feed entry named after
 * the stage.
 */
package com.lantator.zwonderfish;

import static org.junit.Assert.*;

import com.facebook.widget.WebDialog;
import com.lantator.zwonderfish.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * J17: Facebook log in and out from options (label); invite friends from the share screen (app request with
 * the share message, sent; then closed without sending); post level 1's result from the results screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@Test
	public void loginInviteAndPost() {
		GameDriver game = GameDriver.start(null);
		game.waitSeconds(3);
		// (243,180) opens options, where (110,71) is the login label.
		game.tap(243, 180);
		game.tap(110, 71);
		game.waitSeconds(0.5f);
		// The label text changes between "Log out" and "Log in", and its centre moves with it.
		assertTrue(game.screen().contains("text \"Log out\" at (167,71)"));
		game.tap(110, 71);
		assertTrue(game.screen().contains("text \"Log in\" at (162,71)"));
		game.back();
		game.waitSeconds(3);

		// (479,60) on the main menu opens the share screen, where (297,65) starts the invite.
		game.tap(479, 60);
		assertEquals(SceneType.SCENE_MENU_SHARE, game.sceneType());
		game.tap(297, 65);
		game.waitSeconds(0.5f);
		WebDialog invite = (WebDialog) ShadowDialog.getLatestDialog();
		assertEquals("apprequests", invite.getAction());
		assertEquals(game.activity.getString(R.string.texto_redes_sociales_compartir), invite.getParams().getString("message"));
		// Pressing the dialog's Send button sends the request and closes the dialog.
		game.button("Send");
		assertFalse(invite.isShowing());
		game.tap(297, 65);
		game.waitSeconds(0.5f);
		WebDialog again = (WebDialog) ShadowDialog.getLatestDialog();
		// Each invite opens a fresh dialog, and BACK closes it without leaving the share screen.
		assertNotSame(invite, again);
		game.back();
		assertFalse(again.isShowing());
		assertEquals(SceneType.SCENE_MENU_SHARE, game.sceneType());
		game.back();

		// The same script as the level-1 run ends on the results screen after 30 s of play.
		for (String line : List.of("wait 1", "tap 243 240", "wait 1", "tap 299 275", "wait 1", "tap 270 162", "wait 6", "tap 270 162", "wait 30"))
			game.act(line);
		assertEquals(SceneType.SCENE_LEVEL_COMPLETED, game.sceneType());
		game.tap(356, 65);
		game.waitSeconds(0.5f);
		WebDialog feed = (WebDialog) ShadowDialog.getLatestDialog();
		assertEquals("feed", feed.getAction());
		// The feed name is "Player" followed by the stage-completed text formatted with stage 1.
		assertEquals("Player" + game.activity.getString(R.string.texto_redes_sociales_stage_completed, 1), feed.getParams().getString("name"));
		game.button("Post");
		assertFalse(feed.isShowing());
	}
}
