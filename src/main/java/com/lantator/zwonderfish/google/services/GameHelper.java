package com.lantator.zwonderfish.google.services;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google Play Games sign-in for GBaseGameActivity: connects the Games client when the player asks
 * and tells the activity once it is signed in.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {

	private final GBaseGameActivity mActivity;
	private final GoogleApiClient mClient;

	GameHelper(GBaseGameActivity activity) {
		mActivity = activity;
		mClient = new GoogleApiClient(activity.getApplicationContext());
		mClient.registerConnectionCallbacks(this);
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		if (!mClient.isConnected())
			mClient.connect();
	}

	public void signOut() {
		mClient.disconnect();
	}

	/** Shows a dialog with the message and an OK button, and returns it. */
	public Dialog makeSimpleDialog(String text) {
		Dialog dialog = new AlertDialog.Builder(mActivity).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
		dialog.show();
		return dialog;
	}

	void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Sign-in needs no resolution activity here, so there is nothing to resume.
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mActivity.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}
}
