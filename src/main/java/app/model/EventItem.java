/*
 * Mutable value object for one event row; the empty defaults let EventListAdapter set text and
 * join the times without null checks.
 */
package app.model;

import java.io.Serializable;

/**
 * One event of the event board (getEventList). Strings start empty, not null.
 */
public final class EventItem implements Serializable {
  public String name = "";
  public String id = "";
  public String startTime = "";
  public String endTime = "";
  public String imageUrl = "";
}
