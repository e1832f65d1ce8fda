// Stand-in for the Facebook session states.
package com.facebook;

public enum SessionState {
    CREATED,
    OPENED,
    CLOSED
}
