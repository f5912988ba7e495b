package enumadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass

internal class EnumViewHolderFactory<T, V : RecyclerView.ViewHolder>(
    @Suppress("UNCHECKED_CAST") private val enumClass: KClass<out T>
) where T : Enum<T>, T : LayoutItem<out V> {

    // The view type is the ordinal of the enum constant describing the item.
    fun createViewHolder(parent: ViewGroup, viewTypeOrdinal: Int): V {
        // An ordinal outside the constants throws. requireNotNull fails when the class has no enum
        // constants.
        val enumConstant = requireNotNull(enumClass.javaObjectType.enumConstants?.get(viewTypeOrdinal))
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemView = layoutInflater.inflate(enumConstant.layoutId, parent, false)
        val viewFactory = enumConstant.viewFactory

        return viewFactory(itemView)
    }
}
