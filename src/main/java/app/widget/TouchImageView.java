/*
 * Adds nothing to ImageView; it only forwards the two standard constructors, the second of which
 * lets layouts inflate it with attributes.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the gallery and pager layouts; its users call only ImageView members.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
