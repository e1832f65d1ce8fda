// Stand-in for the Millennial Media SDK entry point: initialising does nothing; the default ad id is a view id.
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public final class MMSDK {

    private static int defaultAdId;

    private MMSDK() {
    }

    public static void initialize(Context context) {
    }

    /** A view id for ad views, the same for the whole process. */
    public static synchronized int getDefaultAdId() {
        if (defaultAdId == 0)
            defaultAdId = View.generateViewId();
        return defaultAdId;
    }
}
