/*
 * Copies view ids from R.id into static ints that findViewById calls can use. Each value is taken
 * from R when the class is initialised. The fields are not final, so reassigning one changes the
 * id for every later lookup. The class is abstract and is only read through its static fields.
 */
package app.resources2;

/**
 * Holder of view ids, shaped like ResourceIdsMain: each field points at R.id.
 */
public abstract class ViewIds {
  public static int ad_container = R.id.ad_container;
  public static int back_button = R.id.back_button;
  public static int banner_container = R.id.banner_container;
  public static int content_layout = R.id.content_layout;
  public static int current_version_text = R.id.current_version_text;
  public static int dim_view = R.id.dim_view;
  public static int fragment_container = R.id.fragment_container;
  public static int header_text = R.id.header_text;
  public static int history_list = R.id.history_list;
  public static int icon_one = R.id.icon_one;
  public static int icon_three = R.id.icon_three;
  public static int icon_two = R.id.icon_two;
  public static int latest_version_text = R.id.latest_version_text;
  public static int loading_view = R.id.loading_view;
  public static int logo_image = R.id.logo_image;
  public static int logout_button = R.id.logout_button;
  public static int splash_root = R.id.splash_root;
  public static int subtitle_text = R.id.subtitle_text;
  public static int summary_text = R.id.summary_text;
  /**
   * tab_first through tab_fourth are independent ids. Nothing here ties them to an index or order.
   */
  public static int tab_first = R.id.tab_first;
  public static int tab_fourth = R.id.tab_fourth;
  public static int tab_second = R.id.tab_second;
  public static int tab_third = R.id.tab_third;
  public static int title_text = R.id.title_text;
  public static int update_button = R.id.update_button;
  public static int value_text = R.id.value_text;
}
