package ht.spotlig.rcheck.widget;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A line of the given drawable between the rows of a vertical list.
 */
public class ComponentDividerDecoration extends DividerItemDecoration {

    public ComponentDividerDecoration(Context context, int drawableRes) {
        super(context, VERTICAL);
        setDrawable(ContextCompat.getDrawable(context, drawableRes));
    }
}
