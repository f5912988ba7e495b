/*
 * Ties each row kind of the message details list to a layout resource and maps a layout id back to
 * its kind, so the adapter can use layout ids as view types.
 */
package app.messagedetails.ui;

import ht.spotlig.rakutenchk.R;

public enum ListItemType {
  INITIAL_LOAD(R.layout.ongoing_message_loading),
  ERROR(R.layout.ongoing_message_error),
  NOT_FOUND(R.layout.ongoing_message_notfound),
  TYPE_TEXT(R.layout.message_details_component_text),
  TYPE_IMAGE(R.layout.message_details_component_image),
  TYPE_SURVEY(R.layout.message_details_component_survey),
  SENT_DATE(R.layout.message_details_component_sent_date);

  /**
   * Filled once from values() in the static block; fromLayout returns null for any id not in it,
   * such as 0.
   */
  private static final androidx.collection.ArrayMap<Integer, ListItemType> typesByLayout = new androidx.collection.ArrayMap<>();

  static {
    for (ListItemType type : ListItemType.values()) {
      ListItemType.typesByLayout.put(type.getLayoutRes(), type);
    }
  }

  private final int layoutRes;

  ListItemType(int layoutRes) {
    this.layoutRes = layoutRes;
  }

  public static ListItemType fromLayout(int layout) {
    return typesByLayout.get(layout);
  }

  public int getLayoutRes() {
    return layoutRes;
  }
}
