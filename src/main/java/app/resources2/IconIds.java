/*
 * Holds one drawable resource id as a compile-time constant.
 */
package app.resources2;

import androidx.annotation.DrawableRes;

import ht.spotlig.rakutenchk.R;

public final class IconIds {

  @DrawableRes
  public static final int iconResId = R.drawable.dashed_rounded;

}
