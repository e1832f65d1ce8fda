// Stand-in for a Facebook Graph API response: carries nothing.
package com.facebook;

public class Response {

    Response() {
    }
}
