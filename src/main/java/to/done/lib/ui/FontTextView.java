package to.done.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import to.done.lib.R;

/**
 * TextView whose font is the file under assets/fonts named by the XML attribute fontName; without
 * it the view keeps the default font.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(this, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFont(this, attrs);
    }

    /**
     * Reads fontName from the attributes and sets that typeface through FontManager.
     */
    static void setFont(TextView view, AttributeSet attrs) {
        if (view.isInEditMode()) {
            return;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.FontView);
        String fontName = a.getString(R.styleable.FontView_fontName);
        a.recycle();
        if (fontName != null) {
            view.setTypeface(FontManager.getTypeface(view.getContext(), fontName));
        }
    }
}
