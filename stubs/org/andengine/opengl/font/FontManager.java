// Stand-in for AndEngine's FontManager: no GL; nothing to manage.
package org.andengine.opengl.font;

public class FontManager {
    public FontManager() {
    }
}
