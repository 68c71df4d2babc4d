package resources;

import kr.belvilor.R;

/**
 * Holder of animation ids: each field points at R.anim.
 */
public abstract class AnimRes {
  public static int add_enter = R.anim.show_enter;
  public static int add_exit = R.anim.show_exit;
  public static int remove_enter = R.anim.hide_enter;
  public static int remove_exit = R.anim.hide_exit;
  public static int shake = R.anim.shake;
}
