/*
 * Mutable holder of one user's cash-out details; every string defaults to empty, and being
 * Serializable lets it travel as an Intent extra or in a Bundle.
 */
package app.model;

import java.io.Serializable;

/**
 * The saved cash-out (refund) details of a user (getRefundInfo). Strings start empty, not null.
 */
public final class RefundInfo implements Serializable {
  public String name = "";
  public String phone = "";
  public String email = "";
  public String region = "";
  public String memo = "";
  public String detail = "";
  public String address = "";
}
