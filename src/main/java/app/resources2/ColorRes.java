/*
 * Republishes eight R.color ids as public static, non-final ints. tab_selected and tab_unselected
 * copy the same R.color entries that ColorIds exposes, so both classes yield the same ids.
 */
package app.resources2;

/**
 * Holder of colour ids: each field points at R.color.
 */
public abstract class ColorRes {
  public static int button_text_inactive = R.color.button_text_inactive;
  public static int gift_text = R.color.gift_text;
  public static int gift_text_selected = R.color.gift_text_selected;
  public static int optionText = R.color.optionText;
  public static int optionTextSelected = R.color.optionTextSelected;
  public static int tab_selected = R.color.tab_selected;
  public static int tab_text_normal = R.color.tab_text_normal;
  public static int tab_unselected = R.color.tab_unselected;
}
