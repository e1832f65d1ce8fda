// Stand-in for the Facebook web dialog: a plain Dialog showing what would be sent, with Send/Post and Cancel; nothing is posted.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each builder hands a copy of its parameters to a dialog. The Send/Post button stores a result
 * and dismisses the dialog; onStop then reports to the listener once, with that result or, after
 * any other close, as cancelled.
 */
public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private static final AtomicInteger ids = new AtomicInteger();

    private final String action;
    private final Bundle params;
    private final OnCompleteListener listener;
    private Bundle result;
    private boolean completed;

    private WebDialog(Context context, String action, Bundle params, OnCompleteListener listener) {
        super(context);
        this.action = action;
        this.params = new Bundle(params);
        this.listener = listener;
        setTitle("Facebook");

        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(describe());
        Button confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        confirm.setText("apprequests".equals(action) ? "Send" : "Post");
        confirm.setOnClickListener(v -> confirm());
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> cancel());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(message);
        layout.addView(confirm);
        layout.addView(cancel);
        setContentView(layout);
    }

    private String describe() {
        StringBuilder text = new StringBuilder("apprequests".equals(action) ? "Send an app request" : "Post to your feed");
        for (String key : new TreeSet<>(params.keySet()))
            text.append('\n').append(key).append(": ").append(params.getString(key));
        return text.toString();
    }

    /** The Send/Post button: completes with a new "request" (app requests) or "post_id" (feed) and closes. */
    private void confirm() {
        if (result == null) {
            result = new Bundle();
            String key = "apprequests".equals(action) ? "request" : "post_id";
            // The id is made locally from a counter shared by all dialogs, so the first confirm in
            // a process yields "request_1" or "post_id_1"; the real dialog returns ids issued by
            // Facebook.
            result.putString(key, key + "_" + ids.incrementAndGet());
        }
        dismiss();
    }

    /** Closing the dialog completes it: with the values if confirmed, otherwise as cancelled. */
    @Override
    protected void onStop() {
        super.onStop();
        if (completed)
            return;
        completed = true;
        if (listener == null)
            return;
        if (result != null)
            listener.onComplete(new Bundle(result), null);
        else
            listener.onComplete(null, new FacebookOperationCanceledException("The dialog was closed without sending."));
    }

    /** "apprequests" or "feed". */
    public String getAction() {
        return action;
    }

    /** What the dialog was given to send. */
    public Bundle getParams() {
        return new Bundle(params);
    }

    public static class RequestsDialogBuilder {

        private final Context context;
        private final Bundle params;
        private OnCompleteListener listener;

        /**
         * The session is ignored in this stub; the real builder takes its access token from it.
         */
        public RequestsDialogBuilder(Context context, Session session, Bundle params) {
            this.context = context;
            this.params = params == null ? new Bundle() : new Bundle(params);
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, "apprequests", params, listener);
        }
    }

    public static class FeedDialogBuilder {

        private final Context context;
        private final Bundle params = new Bundle();
        private OnCompleteListener listener;

        public FeedDialogBuilder(Context context, Session session) {
            this.context = context;
        }

        public FeedDialogBuilder setName(String name) {
            params.putString("name", name);
            return this;
        }

        public FeedDialogBuilder setCaption(String caption) {
            params.putString("caption", caption);
            return this;
        }

        public FeedDialogBuilder setDescription(String description) {
            params.putString("description", description);
            return this;
        }

        public FeedDialogBuilder setLink(String link) {
            params.putString("link", link);
            return this;
        }

        public FeedDialogBuilder setPicture(String picture) {
            params.putString("picture", picture);
            return this;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, "feed", params, listener);
        }
    }
}
