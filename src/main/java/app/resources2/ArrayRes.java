/*
 * Static copies of R.array ids, taken when the class loads, so callers can refer to those arrays
 * by these names.
 */
package app.resources2;

/**
 * Holder of array ids: each field points at R.array.
 */
public abstract class ArrayRes {
  public static int avatar_images = R.array.avatar_images;
  public static int detailMenu = R.array.detailMenu;
  public static int emoticons = R.array.emoticons;
}
