/*
 * Reads attribute values from a context's theme, either directly or through a ContextThemeWrapper
 * that overlays a given theme resource. It also turns an attribute that references a color state
 * list into a ColorStateList.
 */
package app.util2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.core.content.ContextCompat;

public final class ThemeAttrs {

    public static int getResourceIdFromAttr(Context context, final int attr) {
        int resId;
        TypedArray a = null;
        try {
            a = context.getTheme().obtainStyledAttributes(
                    new int[] {attr});
            // Index 0 is the single requested attribute. The result is 0 when the attribute holds
            // no resource reference, and the finally block recycles the TypedArray even if reading
            // throws.
            resId = a.getResourceId(0, 0);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        return resId;
    }

    public static int resolveAttrData(Context context, int attrId) {
        final TypedValue typedValue = new TypedValue();
        final boolean successful = context.getTheme().resolveAttribute(attrId, typedValue, true);
        // References are followed to their final value, and an unresolved attribute yields 0.
        return successful ? typedValue.data: 0;
    }

    public static int resolveAttrInThemeWrapper(Context context, int themeResId, int attr) {
        final Context tempContext = new ContextThemeWrapper(context, themeResId);
        return resolveAttrData(tempContext, attr);
    }

    public static ColorStateList getColorStateList(Context context, int themeRes, int attr) {
        return getColorStateList(new android.view.ContextThemeWrapper(context, themeRes), attr);
    }

    public static ColorStateList getColorStateList(Context context, int attr) {
        int resId = getResourceIdFromAttr(context, attr);
        return ContextCompat.getColorStateList(context, resId);
    }
}
