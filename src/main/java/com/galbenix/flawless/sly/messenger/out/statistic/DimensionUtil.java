/*
 * Converts density-independent and scaled pixels to pixels using the display metrics of the given
 * resources; for example, 10 dp at density 2 gives 20 px.
 */
package com.galbenix.flawless.sly.messenger.out.statistic;

import android.content.res.Resources;
import android.util.TypedValue;

class DimensionUtil {

  public static float dpToPx(Resources resources, float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
  }

  /**
   * Also scales by the user's font size setting, unlike dpToPx.
   */
  public static float spToPx(Resources resources, float sp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
  }
}
