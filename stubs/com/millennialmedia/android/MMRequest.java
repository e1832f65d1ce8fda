// Stand-in for a Millennial Media ad request: carries nothing.
package com.millennialmedia.android;

public class MMRequest {
}
