package app.resources2;

/**
 * This holder has the highest values of the three, starting at 2131820546. They are static,
 * non-final and named after their values, with gaps between them.
 */
public abstract class ResourceIdsSmall {
  public static int id2131820546 = 2131820546;
  
  public static int id2131820547 = 2131820547;
  
  public static int id2131820548 = 2131820548;
  
  public static int id2131820549 = 2131820549;
  
  public static int id2131820554 = 2131820554;
  
  public static int id2131820556 = 2131820556;
  
  public static int id2131820557 = 2131820557;
  
  public static int id2131820559 = 2131820559;
  
  public static int id2131820560 = 2131820560;
  
  public static int id2131820562 = 2131820562;
}
