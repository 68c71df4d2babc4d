/*
 * Serializable pair of a name and an integer kind, defaulting to empty and -1.
 */
package app.model;

import java.io.Serializable;

public final class NameCode implements Serializable {
  public String name = "";
  public int kind = -1;
}
