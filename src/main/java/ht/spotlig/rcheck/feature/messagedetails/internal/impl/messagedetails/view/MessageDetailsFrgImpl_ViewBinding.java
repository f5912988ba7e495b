/*
 * Assigns MessageDetailsFrgImpl's view fields from views found by id in the inflated layout. It
 * routes clicks on btn_close to onCloseDialog through a DebouncingOnClickListener. unbind reverses
 * this by nulling every bound field and detaching the close listener. unbind may run only once: a
 * second call finds target null and throws IllegalStateException.
 */
package ht.spotlig.rcheck.feature.messagedetails.internal.impl.messagedetails.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class MessageDetailsFrgImpl_ViewBinding implements Unbinder {
    private MessageDetailsFrgImpl target;

    /**
     * Kept so that unbind can remove the listener from the close button.
     */
    private View closeButton;

    public MessageDetailsFrgImpl_ViewBinding(final MessageDetailsFrgImpl target, View source) {
        this.target = target;

        View view;
        target.mNestedScrollView = Utils.c(source, R.id.nested_scroll, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mIvCover = Utils.c(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
        target.mTvAltTitle = Utils.c(source, R.id.tv_alttitle, "field 'mTvAltTitle'", TextView.class);
        target.mTvStoreName = Utils.c(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
        target.mTvTitle = Utils.c(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mFrameBrandColor = Utils.c(source, R.id.frame_brand_color, "field 'mFrameBrandColor'", LinearLayout.class);
        target.mMessageComponents = Utils.c(source, R.id.message_components, "field 'mMessageComponents'", RecyclerView.class);
        // The close button is not stored on the fragment, only here. Its listener calls
        // onCloseDialog on the target passed to this constructor.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseDialog'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseDialog();
            }
        });
    }

    @Override
    public void unbind() {
        MessageDetailsFrgImpl target = this.target;
        // A null target is the marker that the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNestedScrollView = null;
        target.mIvCover = null;
        target.mTvAltTitle = null;
        target.mTvStoreName = null;
        target.mTvTitle = null;
        target.mFrameBrandColor = null;
        target.mMessageComponents = null;

        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
