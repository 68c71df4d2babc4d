/*
 * Serializable set of extra user fields: an id range defaulting to -1, a rank, several text
 * fields, two flags, and level, count and score.
 */
package app.model;

import java.io.Serializable;

public final class UserExtras implements Serializable {
  public int startId = -1;
  public int endId = -1;
  public int rank;
  public String nameText = "";
  public String titleText = "";
  public String iconUrl = "";
  public String summary = "";
  public String detail = "";
  public String remark = "";
  public String tag = "";
  public boolean active;
  public boolean visible;
  public int level;
  public int count;
  public int score;
}
