// Stand-in for a Facebook Graph API user: only the first name.
package com.facebook.model;

public interface GraphUser {
    String getFirstName();
}
