package enumadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Enum constants implement this to give their layout and holder factory.
 */
public interface LayoutItem<V : RecyclerView.ViewHolder> {

    public val layoutId: Int

    public val viewFactory: ((View) -> V)
}
