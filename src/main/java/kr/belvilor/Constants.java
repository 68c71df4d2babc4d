package kr.belvilor;

/**
 * App-wide constants read by the screens.
 */
public class Constants {
  /** Request code of the crop screen's result; the same value as Application.cropRequestCode. */
  public static final int REQUEST_CROP_IMAGE = 1010;
}
