package resources;

import kr.belvilor.R;

/**
 * Holder of colour ids: each field points at R.color.
 */
public abstract class ColorRes {
  public static int text_dark = R.color.text_dark;
  public static int text_muted = R.color.text_muted;
}
