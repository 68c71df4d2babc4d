/*
 * Shows either the notice list or the event list, chosen by comparing the "title" extra with the
 * localized notice and FAQ titles. Each load calls the shared ApiClient asynchronously. On success
 * the result goes into a new adapter on boardListView; on error a toast shows the message the
 * server named. Back is ignored while the loading view is showing. Otherwise back hides the dim
 * and closes an open event view fragment before it would leave the screen.
 */
package kr.belvilor;

import app.util.AppUtils;
import app.util.ApiClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

import app.adapter.EventListAdapter;
import app.adapter.ToggleListAdapter;

/**
 * Board screen.
 */
public class BoardActivity extends BaseActivity implements View.OnClickListener {
  public ImageButton backButton;
  public TextView titleText;
  public ListView boardListView;

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceIdsAlt.activityBoard);
    initBase();

    Intent intent = getIntent();
    // The caller must supply a non-null "title"; the equals calls below throw otherwise.
    String title = intent.getStringExtra("title");

    // View
    backButton = (ImageButton) findViewById(ResourceIdsMain.backButton);
    titleText = (TextView) findViewById(ResourceIdsMain.boardTitleText);
    boardListView = (ListView) findViewById(ResourceIdsMain.boardListView);

    backButton.setOnClickListener(this);
    titleText.setText(title);

    // call API
    if (title.equals(getString(StringIds.notice_title))) {
      loadNoticeList();
    } else if (title.equals(getString(StringIds.faq_title))) {
      loadBoardList();
    }
  }

  public final void loadNoticeList() {
    ApiClient client = app.getChatClient();
    // Needs a logged-in user for userGender, which is sent with the fixed category "notice_mc" and
    // the app name.
    client.getBoardList(this, "notice_mc", getString(StringIds.appName), app.getUserInfo().userGender,
                        new ApiClient.ApiCallback() {
                          @Override
                          public void onSuccess(ApiClient.BaseResult data) {
                            ApiClient.BoardListResult result = (ApiClient.BoardListResult) data;
                            showNoticeAdapter(result.boards);
                          }

                          @Override
                          public void onError(int statusCode, String message) {
                            // As with the event list, the message names a string resource in
                            // this package, else the generic net_result_error text is shown.
                            int msgStringId = getResources().getIdentifier(message, "string",
                                                                           getPackageName());
                            AppUtils.showToast(BoardActivity.this, getString(msgStringId != 0 ? msgStringId : StringIds.net_result_error));
                          }
                        });
  }

  public final void loadBoardList() {
    ApiClient client = app.getChatClient();
    // Fetches events for the user's number and fills the list through showBoardAdapter.
    client.getEventList(this, app.getUserInfo().userNo, new ApiClient.ApiCallback() {
      @Override
      public void onSuccess(ApiClient.BaseResult data) {
        ApiClient.EventListResult result = (ApiClient.EventListResult) data;
        showBoardAdapter(result.events);
      }

      @Override
      public void onError(int statusCode, String message) {
        // Same string-resource fallback as the notice error path.
        int msgStringId = getResources().getIdentifier(message, "string", getPackageName());
        AppUtils.showToast(BoardActivity.this, getString(msgStringId != 0 ? msgStringId : StringIds.net_result_error));
      }
    });
  }



  /**
   * Events use EventListAdapter and notices use ToggleListAdapter. Both are set on the same
   * ListView, so the most recent load wins.
   */
  public void showBoardAdapter(ArrayList boards) {
    EventListAdapter adapter = new EventListAdapter(this, boards);
    boardListView.setAdapter(adapter);
  }

  public void showNoticeAdapter(ArrayList boards) {
    ToggleListAdapter adapter = new ToggleListAdapter(this, boards);
    boardListView.setAdapter(adapter);
  }

  @Override
  public void onBackPressed() {
    // Any visibility other than GONE, including INVISIBLE, makes back do nothing. Otherwise the
    // dim is hidden either way, and the screen finishes only when no event view fragment is
    // visible.
    if (loadingView.getVisibility() == View.GONE) {
      hideDim();
      if (app.isFragmentShown(this, app.eventViewFragmentTag)) {
        app.popFragmentTo(this, app.eventViewFragmentTag, AnimIds.eventCloseEnter,
                        AnimIds.eventCloseExit);
      } else {
        finish();
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == ResourceIdsMain.backButton) {
      finish();
    }
  }
}
