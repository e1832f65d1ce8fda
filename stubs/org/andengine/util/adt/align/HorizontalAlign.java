// Stand-in for AndEngine's HorizontalAlign: how the lines of a multi-line Text line up.
package org.andengine.util.adt.align;

public enum HorizontalAlign {
    LEFT, CENTER
}
