/*
 * Serializable result record with titles, an enabled flag, a message and a string code; all
 * strings start empty.
 */
package app.model;

import java.io.Serializable;

public final class ResultInfo implements Serializable {
  public String title = "";
  public String subtitle = "";
  public boolean enabled;
  public String message = "";
  public String code = "";
}
