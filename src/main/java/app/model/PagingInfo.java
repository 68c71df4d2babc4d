/*
 * Serializable paging state: page size, page number, total, sort key and filter; pageSize starts
 * at -1.
 */
package app.model;

import java.io.Serializable;

public final class PagingInfo implements Serializable {
  public int pageSize = -1;
  public int pageNo;
  public int total;
  public String sortKey = "";
  public String filter = "";
}
