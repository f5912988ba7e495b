/*
 * Binds a mission message item: the base level assigns flag, then this level adds the cover image,
 * the title and the nested mission RecyclerView. Because it extends the base binding rather than
 * the text-only one, it assigns tvTitle from tv_title itself.
 */
package ht.spotlig.rcheck.feature.messages.internal.impl.messages.widget.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class MessagesMissionItemViewHolder_ViewBinding extends BaseMessagesItemViewHolder_ViewBinding {
    private MessagesMissionItemViewHolder target;

    public MessagesMissionItemViewHolder_ViewBinding(MessagesMissionItemViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.ivCover = Utils.c(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvTitle = Utils.c(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.missionList = Utils.c(source, R.id.rv_mission_list, "field 'missionList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MessagesMissionItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCover = null;
        target.tvTitle = null;
        target.missionList = null;

        // The base unbind runs last and clears flag, so a full unbind here nulls ivCover, tvTitle,
        // missionList and then flag.
        super.unbind();
    }
}
