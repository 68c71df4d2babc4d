/*
 * Copies four R.dimen ids into public static fields. They are not final, so an assignment anywhere
 * changes them for every reader.
 */
package app.resources2;

/**
 * Holder of dimension ids: each field points at R.dimen.
 */
public abstract class DimenRes {
  public static int chatTimeMarginEnd = R.dimen.chatTimeMarginEnd;
  public static int chatTimeMarginStart = R.dimen.chatTimeMarginStart;
  public static int cropPadding = R.dimen.cropPadding;
  public static int top_title_height = R.dimen.top_title_height;
}
