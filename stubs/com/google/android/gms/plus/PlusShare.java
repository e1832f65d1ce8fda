// Stand-in for the Google+ share builder: builds a plain ACTION_SEND Intent from what it was given.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

    /** The Intent extra that carries the content URL, as a String. */
    public static final String EXTRA_CONTENT_URL = "com.google.android.gms.plus.CONTENT_URL";

    private PlusShare() {
    }

    public static class Builder {

        private String type;
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Intent getIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (type != null)
                intent.setType(type);
            if (text != null)
                intent.putExtra(Intent.EXTRA_TEXT, text);
            if (contentUrl != null)
                intent.putExtra(EXTRA_CONTENT_URL, contentUrl.toString());
            return intent;
        }
    }
}
