package com.lantator.zwonderfish.google.services;

import android.content.Intent;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * Base activity of the game: an engine activity that owns the Google Play Games sign-in helper.
 * The helper calls onSignInSucceeded() once the client connects.
 */
public abstract class GBaseGameActivity extends BaseGameActivity {

	private GameHelper mHelper;

	public GameHelper getGameHelper() {
		if (mHelper == null)
			mHelper = new GameHelper(this);
		return mHelper;
	}

	public abstract void onSignInSucceeded();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getGameHelper().onActivityResult(requestCode, resultCode, data);
	}
}
