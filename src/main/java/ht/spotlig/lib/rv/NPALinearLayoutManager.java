/*
 * Wraps LinearLayoutManager through its four-argument constructor, which takes context, attribute
 * set, style attribute and style resource, and overrides f2 so that it always returns false.
 */
package ht.spotlig.lib.rv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NPALinearLayoutManager extends LinearLayoutManager
{

    public NPALinearLayoutManager(final Context context, final AttributeSet attrs,
                                  final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean f2() {
        return false;
    }
}
