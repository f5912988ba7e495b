/*
 * Renders marker icons: a bubble layout is inflated once, text or a custom view is placed inside
 * it, and createIcon measures the layout, draws it onto a transparent bitmap and returns that
 * bitmap. The bubble's background is a TintedDrawable whose tint comes from setBackgroundColor or
 * from the numbered styles in applyStyle. Its padding is copied onto the container so content sits
 * inside the bubble shape. The inflated container, the rotation layout inside it and the current
 * text view are shared state reused by every icon, and each createTextIcon call overwrites the
 * previous text before drawing.
 */
package bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

import resources.BubbleIds;
import resources.BubbleLayouts;
import resources.BubbleStyles;

/**
 * Utility class for creating stylised bubbles containing text, for use with map markers.
 *
 * <p>Either use an existing style or customize using the setter methods.
 *
 * {@link #applyStyle(int)}
 *
 */
public class BubbleIconFactory {
    /**
     * Maps style ids 3 to 7 to fixed ARGB tint colors; any other id, including the 1 used by the
     * constructor, falls through to the default color.
     */
    private static int getColorForType(int type) {
        switch (type) {
            case 3:
                return 0xffcc0000;
            case 4:
                return 0xff0099cc;
            case 5:
                return 0xff669900;
            case 6:
                return 0xff9933cc;
            case 7:
                return 0xffff8800;
            default:
                return 0xffffffff;
        }
    }

    /**
     * Ids 3 to 7 get the text appearance for colored bubbles and every other id the default one,
     * matching the split in getColorForType.
     */
    private static int getTextStyleForType(int type) {

        switch (type) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return BubbleStyles.textOnColor;
            default:
                return BubbleStyles.textDefault;
        }
    }

    private final Context context;
    private float anchorU = .5f;
    private float anchorV = 1f;
    /**
     * One tinted drawable serves as the container background; setBackgroundColor changes its color
     * in place rather than creating a new drawable.
     */
    private TintedDrawable background;
    private ViewGroup container;
    private RotationLayout rotationLayout;
    private TextView textView;
    private View contentView;
    /**
     * Quarter turns applied in createIcon: 1 and 3 swap the bitmap's width and height, 2 turns the
     * drawing upside down, and 0 draws it as laid out.
     */
    private int rotation;

    /**
     * Creates a new factory object with a default configuration.
     *
     * @param context for accessing resources
     */
    public BubbleIconFactory(Context context) {
        this.context = context;
        background = new TintedDrawable(context.getResources());
        container = (ViewGroup) LayoutInflater.from(context).inflate(BubbleLayouts.textBubble, null);
        // Assumes the inflated layout's first child is the RotationLayout that hosts the content.
        rotationLayout = (RotationLayout) container.getChildAt(0);
        textView = rotationLayout.findViewById(BubbleIds.text);
        contentView = textView;
        // Style 1 hits the default branches, so a new factory starts with the default tint and
        // text appearance; this must run after textView is found or the text style would be
        // skipped.
        applyStyle(1);
    }

    /**
     * Draws the current view configuration onto a bitmap.
     *
     * @return a bitmap portraying the current content view (including the background drawable)
     */
    public Bitmap createIcon() {
        // An UNSPECIFIED spec lets the container take its natural size, so the bitmap is exactly
        // as large as the bubble and its content.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(measureSpec, measureSpec);
        int measuredWidth = container.getMeasuredWidth();
        int measuredHeight = container.getMeasuredHeight();
        container.layout(0, 0, measuredWidth, measuredHeight);

        // 1 = rotated right, 3 = rotated left: width and height swap
        if (rotation == 1
                || rotation == 3) {
            // For example, a 100x40 bubble with rotation 1 or 3 yields a 40x100 bitmap.
            int w = measuredHeight;
            measuredHeight = measuredWidth;
            measuredWidth = w;
        }

        Bitmap r = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        r.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(r);

        if (rotation != 0) {
            if (rotation == 1) {
                // Continuing the 100x40 example, the bitmap is 40 wide: translating by 40 and then
                // rotating 90 degrees moves the container's origin to the top-right corner, so the
                // turned drawing lands inside the bitmap.
                canvas.translate(measuredWidth, 0);
                canvas.rotate(90);
            } else if (rotation == 2) {
                canvas.rotate(180, measuredWidth / 2, measuredHeight / 2);
            } else {
                // rotated left
                canvas.translate(0, measuredHeight);
                canvas.rotate(270);
            }
        }

        // Drawing uses the layout computed above; without the measure and layout steps the
        // container would render at a stale or zero size.
        container.draw(canvas);
        return r;
    }

    public Bitmap createTextIcon(CharSequence text) {
        // textView is null after setContentView with a view that has no TextView under the text
        // id; the text is then dropped and the icon shows the content view as it is.
        if (textView != null) {
            textView.setText(text);
        }
        return createIcon();
    }

    /**
     * Copies the drawable's own padding onto the container so content is inset within the bubble
     * shape; a null background sets the padding to zero.
     */
    public void setBackground(Drawable background) {
        container.setBackgroundDrawable(background);
        if (background != null) {
            Rect rect = new Rect();
            background.getPadding(rect);
            container.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            container.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Setting the same TintedDrawable again re-reads its padding and makes the container draw with
     * the new tint.
     */
    public void setBackgroundColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    /**
     * Applies to the current content view, which is the bubble's text view until setContentView
     * replaces it.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    /**
     * Replaces all existing children, then looks for the text id inside the new view so
     * createTextIcon and the text-style setters keep working; a non-TextView under that id leaves
     * textView null.
     */
    public void setContentView(View contentView) {
        rotationLayout.removeAllViews();
        rotationLayout.addView(contentView);
        this.contentView = contentView;
        View textView = rotationLayout.findViewById(BubbleIds.text);
        this.textView = (textView instanceof TextView ? (TextView) textView : null);
    }

    /**
     * Sets the tint first, then the text appearance, using the same style id for both lookups.
     */
    public void applyStyle(int style) {
        setBackgroundColor(getColorForType(style));
        setTextAppearance(context, getTextStyleForType(style));
    }

    public void setTextStyle(int style) {
        setTextAppearance(context, style);
    }

    /**
     * Does nothing when no text view is present.
     */
    public void setTextAppearance(Context context, int style) {
        if (textView != null) {
            textView.setTextAppearance(context, style);
        }
    }
}
