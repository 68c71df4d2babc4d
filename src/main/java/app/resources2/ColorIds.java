/*
 * Exposes five R.color ids as public static, non-final ints. Assigning to one changes the id for
 * every later reader.
 */
package app.resources2;

/**
 * Holder of colour ids: each field points at R.color.
 */
public abstract class ColorIds {
  public static int cashText = R.color.cashText;
  public static int minusText = R.color.minusText;
  public static int pointText = R.color.pointText;
  public static int tab_selected = R.color.tab_selected;
  public static int tab_unselected = R.color.tab_unselected;
}
