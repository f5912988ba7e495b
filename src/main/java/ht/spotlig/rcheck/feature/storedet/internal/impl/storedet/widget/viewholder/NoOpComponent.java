package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import ht.spotlig.rcheck.api.model.StoreComponentText;

/**
 * Component without content, bound by {@link NoOpComponentViewHolder}.
 */
final class NoOpComponent extends StoreComponentText {
}
