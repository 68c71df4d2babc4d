package app.resources2;

/**
 * Holder of the animation ids passed with fragment transactions (R.anim), plus the few
 * plain request codes callers pass as ints (positiveCode, negativeCode, loginRequest, loginOption).
 */
public abstract class RequestCodes {
  public static int CHARGE_POPUP_FROM = R.anim.hide_enter;
  public static int CHARGE_POPUP_TO = R.anim.hide_exit;
  public static int HIDE_IN = R.anim.hide_enter;
  public static int HIDE_OUT = R.anim.hide_exit;
  public static int SHOW_IN = R.anim.show_enter;
  public static int SHOW_OUT = R.anim.show_exit;
  public static int alertOpenEnter = R.anim.show_enter;
  public static int alertOpenExit = R.anim.show_exit;
  public static int animEnterDefault = R.anim.slide_in_right;
  public static int animEnterPoint = R.anim.show_enter;
  public static int animEnterPopup = R.anim.show_enter;
  public static int animExitDefault = R.anim.slide_out_left;
  public static int animExitPoint = R.anim.show_exit;
  public static int animExitPopup = R.anim.show_exit;
  public static int anim_hide = R.anim.fade_hide;
  public static int anim_show = R.anim.fade_show;
  public static int backEnterAnim = R.anim.slide_in_left;
  public static int backExitAnim = R.anim.slide_out_right;
  public static int back_enter = R.anim.slide_in_left;
  public static int back_exit = R.anim.slide_out_right;
  public static int chatEnter = R.anim.slide_in_right;
  public static int chatExit = R.anim.slide_out_left;
  public static int chatIn = R.anim.slide_in_right;
  public static int chatOut = R.anim.slide_out_left;
  public static int chat_enter_anim = R.anim.slide_in_right;
  public static int chat_exit_anim = R.anim.slide_out_left;
  public static int closeEnter = R.anim.hide_enter;
  public static int closeExit = R.anim.hide_exit;
  public static int defaultEnter = R.anim.slide_in_right;
  public static int defaultExit = R.anim.slide_out_left;
  public static int dismiss_enter = R.anim.hide_enter;
  public static int dismiss_exit = R.anim.hide_exit;
  public static int enter = R.anim.slide_in_right;
  public static int enterAnim = R.anim.slide_in_right;
  public static int enter_anim = R.anim.slide_in_right;
  public static int eventCloseEnter = R.anim.hide_enter;
  public static int eventCloseExit = R.anim.hide_exit;
  public static int exit = R.anim.slide_out_left;
  public static int exitAnim = R.anim.slide_out_left;
  public static int exit_anim = R.anim.slide_out_left;
  public static int fragmentEnter = R.anim.slide_in_right;
  public static int fragmentExit = R.anim.slide_out_left;
  public static int openEnter = R.anim.show_enter;
  public static int openExit = R.anim.show_exit;
  public static int pageEnter = R.anim.slide_in_right;
  public static int pageExit = R.anim.slide_out_left;
  public static int pageReturn = R.anim.slide_in_left;
  public static int page_enter = R.anim.slide_in_right;
  public static int page_exit = R.anim.slide_out_left;
  public static int pointPopEnter = R.anim.show_enter;
  public static int pointPopExit = R.anim.show_exit;
  public static int popEnterAnim = R.anim.show_enter;
  public static int popExitAnim = R.anim.show_exit;
  public static int pop_enter = R.anim.show_enter;
  public static int pop_exit = R.anim.show_exit;
  public static int popupCloseEnter = R.anim.hide_enter;
  public static int popupCloseExit = R.anim.hide_exit;
  public static int popupEnter = R.anim.show_enter;
  public static int popupExit = R.anim.show_exit;
  public static int popupIn = R.anim.show_enter;
  public static int popupOpenEnter = R.anim.show_enter;
  public static int popupOpenExit = R.anim.show_exit;
  public static int popupOut = R.anim.show_exit;
  public static int popup_enter = R.anim.show_enter;
  public static int popup_exit = R.anim.show_exit;
  public static int pushEnter = R.anim.slide_in_right;
  public static int pushExit = R.anim.slide_out_left;
}
