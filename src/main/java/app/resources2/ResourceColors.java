/*
 * Publishes three R.color ids as static ints, not resolved colour values. Resolving them needs a
 * Resources or Context lookup.
 */
package app.resources2;

/**
 * Holder of colour ids: each field points at R.color.
 */
public abstract class ResourceColors {
  public static int textInactive = R.color.textInactive;
  public static int textSelected = R.color.textSelected;
  public static int textUnselected = R.color.textUnselected;
}
