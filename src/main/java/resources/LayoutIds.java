package resources;

import kr.belvilor.R;

/**
 * Holder of layout ids: each field points at R.layout.
 */
public abstract class LayoutIds {
  public static int activity_call = R.layout.activity_call;
}
