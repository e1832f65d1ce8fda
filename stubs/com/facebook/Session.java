// Stand-in for the Facebook login session: opening one signs in at once and reports it on the main thread; nothing is contacted.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static volatile Session activeSession;

    private volatile SessionState state = SessionState.CREATED;

    private Session() {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /** Opens a new session, makes it the active one and calls back with OPENED on the main thread. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session();
        session.state = SessionState.OPENED;
        activeSession = session;
        if (callback != null)
            new Handler(Looper.getMainLooper()).post(() -> callback.call(session, SessionState.OPENED, null));
        return session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
    }

    /** No login activity is ever started, so there is no result to take. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
