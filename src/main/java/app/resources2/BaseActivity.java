/*
 * onCreate caches the Application for subclasses. After setContentView, a subclass calls initBase
 * to look up the loading and dim views, and the show and hide methods then switch them between
 * VISIBLE and GONE. A layout without those ids leaves the fields null, and the toggles then do
 * nothing; the same holds before initBase runs.
 */
package app.resources2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import kr.belvilor.Application;

/**
 * The one base screen. Every activity of the app extends it; the other versions' names for it
 * (CommonActivity, app.common/app.main/app.ui.BaseActivity) are this class.
 *
 * It holds the Application (the callers' app, application and appState), a log tag, and the
 * loading and dim views of the screen's layout (ids loading_view and dim_view), with one hook per
 * purpose. The callers' other names for the same hook:
 * - initBase: initRoot, initCommon, initCommonViews, initLoadingView, initBaseViews, initLayout,
 *   initBaseLayout, initAnimations (base of MootongjangActivity)
 * - showLoading / hideLoading: showProgress / hideProgress
 * - showDim (a popup, page or alert opens over the screen): prepareForAlert, prepareForPopup,
 *   beforePageOpen, onPopupOpen, beforeOpenReport, beforeOpenPopup, prepareMenuFragment,
 *   prepareOpen, prepareOverlayFragment, showPopupBackground
 * - hideDim (it closed): beforePageClose, closePopup, dismissPopup, dismissAlert, onPopupClose,
 *   onPopupClosed, onAlertClosed, closeOverlay, prepareClose, hidePopupBackground,
 *   closeEventPopup, prepareBack
 * - hideKeyboard: clearFocus
 * - openLinkUrl(url)
 * Views: loadingView (loadingOverlay, progressView, overlayView), dimView (popupLayout,
 * popupBackgroundView).
 */
public class BaseActivity extends AppCompatActivity {
  public Application app;
  /**
   * Evaluated for each instance, so each subclass logs under its own simple name.
   */
  public String TAG = getClass().getSimpleName();

  public View loadingView;
  public View dimView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast throws unless the application object is a kr.belvilor.Application; subclasses can
    // use app only after super.onCreate.
    app = (Application) getApplication();
  }

  /** Call after setContentView: finds the loading and dim views of the layout, if it has them. */
  public void initBase() {
    // findViewById returns null for an id the current layout lacks, and later calls then skip that
    // view.
    loadingView = findViewById(ViewIds.loading_view);
    dimView = findViewById(ViewIds.dim_view);
  }

  public void showLoading() {
    // The null check covers a layout without the view and a call made before initBase.
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
  }

  public void hideLoading() {
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
  }

  public void showDim() {
    if (dimView != null) {
      dimView.setVisibility(View.VISIBLE);
    }
  }

  public void hideDim() {
    if (dimView != null) {
      dimView.setVisibility(View.GONE);
    }
  }

  public void hideKeyboard() {
    // Hands this activity to the static helper in Application.
    Application.hideKeyboard(this);
  }

  public void openLinkUrl(String url) {
    // Throws ActivityNotFoundException when no installed app can view the URL.
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
