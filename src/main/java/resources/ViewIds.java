package resources;

import kr.belvilor.R;

/**
 * Holder of view ids: each field points at R.id.
 */
public abstract class ViewIds {
  public static int btn_mic_ff = R.id.btn_mic_ff;
  public static int call_info_layout = R.id.call_info_layout;
  public static int call_text = R.id.call_text;
  public static int charge_layout = R.id.charge_layout;
  public static int charge_text = R.id.charge_text;
  public static int hangUpBtn = R.id.hangUpBtn;
  public static int live_frame = R.id.live_frame;
  public static int speaker_ff = R.id.speaker_ff;
  public static int top_layout = R.id.top_layout;
  public static int user_image_ff = R.id.user_image_ff;
  public static int user_name_ff = R.id.user_name_ff;
}
