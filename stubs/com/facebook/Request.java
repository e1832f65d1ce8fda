// Stand-in for Facebook Graph API requests: the "me" request answers, on the main thread, with the session's signed-in user.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    /** The first name of the user signed in through the stand-in session. */
    public static final String SIGNED_IN_FIRST_NAME = "Player";

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private Request() {
    }

    /** Calls back on the main thread with the signed-in user, or with a null user if the session is not open. */
    public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphUser user = session != null && session.isOpened() ? () -> SIGNED_IN_FIRST_NAME : null;
            if (callback != null)
                callback.onCompleted(user, new Response());
        });
    }
}
