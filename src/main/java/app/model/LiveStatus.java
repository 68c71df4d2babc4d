/*
 * Serializable record of an id, token, size, URL, status, level, titles and a start/end position
 * pair; unset ints default to -1.
 */
package app.model;

import java.io.Serializable;

public final class LiveStatus implements Serializable {
  public int id = -1;
  public String token = "";
  public int width = -1;
  public int height = -1;
  public String url = "";
  public int status;
  public int level = -1;
  public String title = "";
  public String subtitle = "";
  public int startPos = -1;
  public int endPos = -1;
}
