/*
 * Exposes the single R.font id tab_font as a public static int.
 */
package app.resources2;

/**
 * Holder of font ids: each field points at R.font.
 */
public abstract class FontIds {
  public static int tab_font = R.font.tab_font;
}
