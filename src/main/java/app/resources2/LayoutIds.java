/*
 * Gives three R.layout ids as public static ints. The class only holds these values and has no
 * behaviour.
 */
package app.resources2;

/**
 * Holder of layout ids: each field points at R.layout.
 */
public abstract class LayoutIds {
  public static int activity_splash = R.layout.activity_splash;
  public static int activity_use_history = R.layout.activity_use_history;
  public static int activity_version_update = R.layout.activity_version_update;
}
