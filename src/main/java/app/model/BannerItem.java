/*
 * Serializable banner entry with an image URL, a link URL and a click flag, stored by UserInfo.
 */
package app.model;

import java.io.Serializable;

public final class BannerItem implements Serializable {
  public String bannerUrl = "";
  public String linkUrl = "";
  public int clickFlag = -1;
}
