package kr.belvilor;

import app.util.AppUtils;
import app.util.ApiClient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import app.resources2.BaseActivity;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;

import app.adapter.ProfileAdapter;

/**
 * Blacklist screen.
 */
public class BlackListActivity extends BaseActivity implements View.OnClickListener {
  public ImageButton backButton;
  public ListView blackListView;

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceIdsAlt.activityBlackList);
    initBase();

    // View
    backButton = (ImageButton) findViewById(ResourceIdsMain.backButton);
    blackListView = (ListView) findViewById(ResourceIdsMain.blackListView);

    backButton.setOnClickListener(this);
    // call API
    loadBlackList();


  }

  /**
   * Requires a logged-in user, since the user number comes from app.getUserInfo(). The list is
   * fetched again on every onCreate.
   */
  public final void loadBlackList() {
    ApiClient client = app.getChatClient();
    client.getBlockUserList(this, app.getUserInfo().userNo,
                            new ApiClient.ApiCallback() {
                              @Override
                              public void onSuccess(ApiClient.BaseResult data) {
                                ApiClient.UserListResult result = (ApiClient.UserListResult) data;
                                showBlackList(result.users);
                              }

                              @Override
                              public void onError(int statusCode,
                                                  String message) {
                                // The error message is used as a string resource name and resolved
                                // at runtime; a name not defined in this package shows the generic
                                // net_result_error text.
                                int msgStringId = getResources().getIdentifier(message, "string",
                                                                               getPackageName());
                                AppUtils.showToast(BlackListActivity.this, getString(msgStringId != 0 ? msgStringId : R.string.net_result_error));
                              }
                            });
  }

  public void showBlackList(ArrayList users) {
    // Each call builds a new adapter that replaces the previous list.
    ProfileAdapter adapter = new ProfileAdapter(this, users);
    blackListView.setAdapter(adapter);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == ResourceIdsMain.backButton) {
      finish();
    }
  }
}
