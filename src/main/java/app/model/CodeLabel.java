/*
 * Serializable pair of an integer code and a text label, defaulting to -1 and empty.
 */
package app.model;

import java.io.Serializable;

public final class CodeLabel implements Serializable {
  public int code = -1;
  public String label = "";
}
