// Stand-in for AndEngine's Text: no drawing; keeps its string, font and options, sized roughly from the text (half the font size per character, one font size per line).
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class Text extends Shape {
    private static final float CHARACTER_WIDTH_PER_FONT_SIZE = 0.5f;

    private final Font mFont;
    private final TextOptions mTextOptions;
    private final int mCharactersMaximum;
    private CharSequence mText;

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pText.length(), new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final TextOptions pTextOptions,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pCharactersMaximum,
            final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, 0, 0);
        mFont = pFont;
        mTextOptions = pTextOptions;
        // Raised to fit the first text, so creating a Text never warns; AndEngine keeps the given
        // capacity and throws when the text is longer.
        mCharactersMaximum = Math.max(pCharactersMaximum, pText.length());
        setText(pText);
    }

    public Font getFont() {
        return mFont;
    }

    public TextOptions getTextOptions() {
        return mTextOptions;
    }

    /** The capacity fixed at creation (AndEngine's vertex buffer size). */
    public int getCharactersMaximum() {
        return mCharactersMaximum;
    }

    public CharSequence getText() {
        return mText;
    }

    /** Longer than the capacity is kept anyway (AndEngine would fail); a warning is logged. */
    public void setText(final CharSequence pText) {
        mText = pText == null ? "" : pText;
        if (mText.length() > mCharactersMaximum) {
            Debug.w("Text \"" + mText + "\" is longer than its capacity of " + mCharactersMaximum + " characters");
        }
        final float fontSize = mFont == null ? 0 : mFont.getSize();
        final String[] lines = mText.toString().split("\n", -1);
        int longest = 0;
        for (final String line : lines) {
            longest = Math.max(longest, line.length());
        }
        final boolean empty = mText.length() == 0;
        // Example: "hello\nhi" at font size 20 gives 5*20*0.5 = 50 wide by 2*20 = 40 high;
        // AndEngine measures glyph widths and the font's line height instead.
        setSize(longest * fontSize * CHARACTER_WIDTH_PER_FONT_SIZE, empty ? 0 : lines.length * fontSize);
    }
}
