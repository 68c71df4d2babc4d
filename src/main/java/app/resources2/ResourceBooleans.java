/*
 * Exposes the R.bool id isTablet as an int. Reading the boolean itself still needs a Resources
 * lookup with this id.
 */
package app.resources2;

/**
 * Holder of boolean resource ids: each field points at R.bool.
 */
public abstract class ResourceBooleans {
  public static int isTablet = R.bool.isTablet;
}
