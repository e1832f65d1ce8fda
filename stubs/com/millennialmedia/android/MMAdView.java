// Stand-in for the Millennial Media banner view: an empty View that keeps its apid, request and size and counts fetches; nothing is fetched.
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMAdView extends View {

    private String apid;
    private MMRequest request;
    private int adWidth;
    private int adHeight;
    private int adCount;

    public MMAdView(Context context) {
        super(context);
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setMMRequest(MMRequest request) {
        this.request = request;
    }

    public void setWidth(int width) {
        this.adWidth = width;
    }

    public void setHeight(int height) {
        this.adHeight = height;
    }

    public void getAd() {
        adCount++;
    }

    public String getApid() {
        return apid;
    }

    public MMRequest getMMRequest() {
        return request;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public int getAdCount() {
        return adCount;
    }
}
