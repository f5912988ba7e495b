package app.history;

import ht.spotlig.rakutenchk.R;

/**
 * The rows of the history list, each with the layout its holder is inflated from.
 */
public enum ItemType {
    INITIAL_LOAD(R.layout.default_loading_layout),
    HISTORY(R.layout.history_item),
    LOAD_MORE(R.layout.history_load_more),
    ERROR(R.layout.history_retry),
    EMPTY(R.layout.history_empty);

    private final int layoutRes;

    ItemType(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
