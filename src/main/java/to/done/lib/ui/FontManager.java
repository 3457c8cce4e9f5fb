/*
 * Loads typefaces from the app's assets under fonts/ and keeps them in static fields, so later
 * calls for the same font reuse the loaded Typeface.
 */
package to.done.lib.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
    private static Typeface rupeeTypeFace;
    private static final String PATH_FONT = "fonts/";
    private static final String RUPEE_FONT_PATH = PATH_FONT + "rupee.ttf";
    private static Map<String, Typeface> fonts = new HashMap<>();

    public static Typeface getRupeeTypeFace(Context context) {
        if (rupeeTypeFace == null)
            rupeeTypeFace = Typeface.createFromAsset(context.getAssets(), RUPEE_FONT_PATH);
        return rupeeTypeFace;
    }

    /**
     * fontNameFromXML is a file name relative to fonts/: "a.ttf" loads assets/fonts/a.ttf. The
     * Context is used only on the first load of each name.
     */
    public static Typeface getTypeface(Context context, String fontNameFromXML) {
        Typeface typeface;
        if (fonts.containsKey(fontNameFromXML))
            typeface = fonts.get(fontNameFromXML);
        else {
            fonts.put(fontNameFromXML, Typeface.createFromAsset(context.getAssets(), PATH_FONT + fontNameFromXML));
            typeface = fonts.get(fontNameFromXML);
        }
        return typeface;
    }


}
