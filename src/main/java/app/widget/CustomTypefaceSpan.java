/*
 * A text span that swaps the paint's typeface both when text is measured and when it is drawn, so
 * the widths computed at layout match what is painted.
 */
package app.widget;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws and measures the spanned text in the given typeface; a null typeface leaves the text as it
 * is.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        // super(family) only satisfies TypefaceSpan's constructor: both update methods are
        // overridden and never call the parent, so the family string has no effect on the paint
        // here.
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
