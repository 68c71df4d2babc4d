/*
 * Holds raw-resource handles as public static ints. Ten numbered fields take literals equal to
 * their names, and named fields are copied from R.raw at class initialization, with no link
 * between the two groups.
 */
package app.resources2;

/**
 * Abstract with only static members; R resolves to a type named R in package app.resources2.
 */
public abstract class ResourceIdsSmall {
  public static int id2131820546 = 2131820546;
  
  public static int id2131820547 = 2131820547;
  
  public static int id2131820548 = 2131820548;
  
  public static int id2131820549 = 2131820549;
  
  /**
   * Follows 2131820549, so 2131820550 to 2131820553 have no field.
   */
  public static int id2131820554 = 2131820554;
  
  public static int id2131820556 = 2131820556;
  
  public static int id2131820557 = 2131820557;
  
  public static int id2131820559 = 2131820559;
  
  public static int id2131820560 = 2131820560;
  
  public static int id2131820562 = 2131820562;

  // Named fields read by callers; each points at the resource aapt compiled.
  public static int effect_gender_female = R.raw.effect_gender_female;
  /**
   * Names match R.raw members exactly. In ASCII order, present_3000 falls between present_20000
   * and present_30000.
   */
  public static int effect_gender_male = R.raw.effect_gender_male;
  public static int max_call_info = R.raw.max_call_info;
  public static int present_10000 = R.raw.present_10000;
  public static int present_20000 = R.raw.present_20000;
  public static int present_3000 = R.raw.present_3000;
  public static int present_30000 = R.raw.present_30000;
  public static int present_5000 = R.raw.present_5000;
  public static int present_7000 = R.raw.present_7000;
  public static int ring = R.raw.ring;
  /**
   * ring and ringtone read different R.raw members; ring sorts first as a prefix of ringtone.
   */
  public static int ringtone = R.raw.ringtone;
}
