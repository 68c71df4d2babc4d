/*
 * Shows the user's balance and a usage history list split across up to four tabs. onCreate binds
 * the views, routes the back and tab clicks to onClick, and shows the formatted userPoint. When
 * AppUtils.isKorean is false, the labels are swapped for string resources with smaller text. On
 * each resume with a logged-in user, the visible tabs depend on gender, and a default tab is
 * selected, which reloads the list. selectTab restyles the buttons and calls one of three loaders.
 * Each loader asks the chat client for data and replaces the list adapter with the result; the
 * first two tabs share one endpoint, with type 0 or 1.
 */
package kr.belvilor;

import app.adapter.ItemListAdapter;
import app.adapter.UseHistoryAdapter;
import app.model.LiveStatus;
import app.resources2.BaseActivity;
import app.resources2.ColorIds;
import app.resources2.FontIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.util.ApiClient;
import app.util.AppUtils;

import androidx.core.content.res.ResourcesCompat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class UseHistoryActivity extends BaseActivity implements View.OnClickListener {

	public ImageView logoView;
	public TextView titleView;
	public TextView headerView;
	public TextView subtitleView;
	public FrameLayout adContainer;
	public FrameLayout bannerContainer;
	public TextView summaryView;
	public TextView valueView;
	public ListView historyListView;
	public RelativeLayout contentLayout;
	public Button tabFirstButton;
	public Button tabSecondButton;
	public Button tabThirdButton;
	public Button tabFourthButton;
	public ImageButton backButton;
	public ImageView iconViewThree;
	public ImageView iconViewTwo;
	public ImageView iconViewOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_use_history);
		
		initBase();
		headerView = findViewById(ViewIds.header_text);
		subtitleView = findViewById(ViewIds.subtitle_text);
		bannerContainer = findViewById(ViewIds.banner_container);
		adContainer = findViewById(ViewIds.ad_container);
		logoView = findViewById(ViewIds.logo_image);
		titleView = findViewById(ViewIds.title_text);
		backButton = findViewById(ViewIds.back_button);
		summaryView = findViewById(ViewIds.summary_text);
		valueView = findViewById(ViewIds.value_text);
		tabFirstButton = findViewById(ViewIds.tab_first);
		tabSecondButton = findViewById(ViewIds.tab_second);
		tabThirdButton = findViewById(ViewIds.tab_third);
		tabFourthButton = findViewById(ViewIds.tab_fourth);
		historyListView = findViewById(ViewIds.history_list);
		contentLayout = findViewById(ViewIds.content_layout);
		iconViewThree = findViewById(ViewIds.icon_three);
		iconViewOne = findViewById(ViewIds.icon_one);
		iconViewTwo = findViewById(ViewIds.icon_two);

		// All five clickable views share this activity as their listener, and onClick tells them
		// apart by view id.
		backButton.setOnClickListener(this);
		tabFirstButton.setOnClickListener(this);
		tabSecondButton.setOnClickListener(this);
		tabThirdButton.setOnClickListener(this);
		tabFourthButton.setOnClickListener(this);

		summaryView.setText(AppUtils.formatNumberWithCommas(app.getUserInfo().userPoint));

		// In non-Korean locales, the header and tab labels come from string resources, with
		// smaller text sizes so they fit.
		if (!AppUtils.isKorean()) {
			headerView.setText(StringIds.use_history_title);
			headerView.setTextSize(14);
			subtitleView.setText(StringIds.use_history_subtitle);
			titleView.setText(StringIds.use_history_label);
			tabFirstButton.setText(StringIds.tab_first_label);
			tabFirstButton.setTextSize(12);
			tabSecondButton.setText(StringIds.tab_second_label);
			tabSecondButton.setTextSize(12);
			tabThirdButton.setText(StringIds.tab_third_label);
			tabThirdButton.setTextSize(12);
			tabFourthButton.setText(StringIds.tab_fourth_label);
			tabFourthButton.setTextSize(12);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// With userNo 0 or below, no tab is selected and no request is made, so the list stays
		// empty.
		if (app.getUserInfo().userNo > 0) {
			// For the first gender, only the first tab is shown and the content layout is hidden.
			// Any other value, including null, shows the cash value, hides the fourth tab and
			// opens the second.
			if (getString(StringIds.gender_first).equals(app.getUserInfo().userGender)) {
				contentLayout.setVisibility(View.GONE);
				iconViewOne.setVisibility(View.GONE);
				tabSecondButton.setVisibility(View.GONE);
				iconViewTwo.setVisibility(View.GONE);
				tabThirdButton.setVisibility(View.GONE);
				tabFourthButton.setVisibility(View.GONE);
				iconViewThree.setVisibility(View.GONE);
				// Selecting a tab on every resume re-fetches the list, so returning to this screen
				// shows fresh data.
				selectTab(ViewIds.tab_first);
			} else {
				valueView.setText(AppUtils.formatNumberWithCommas(app.getUserInfo().userCash));
				tabFourthButton.setVisibility(View.GONE);
				iconViewThree.setVisibility(View.GONE);
				selectTab(ViewIds.tab_second);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.back_button) {
			finish();
		} else if (id == ViewIds.tab_first || id == ViewIds.tab_second || id == ViewIds.tab_third || id == ViewIds.tab_fourth) {
			selectTab(v.getId());
		}
	}
	
	/**
	 * Each branch colors the chosen button as selected and the other three as unselected, and sets
	 * tab_font on those three only; the chosen button's typeface is left as it was. An id matching
	 * no tab does nothing, and no request is sent.
	 */
	public final void selectTab(int resourceId) {
		Typeface boldTypeface = ResourcesCompat.getFont(this, FontIds.tab_font);
		
		if (ViewIds.tab_first == resourceId) {
			tabFirstButton.setTextColor(getResources().getColor(ColorIds.tab_selected));
			tabSecondButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			tabThirdButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			tabFourthButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			
			tabSecondButton.setTypeface(boldTypeface);
			tabThirdButton.setTypeface(boldTypeface);
			tabFourthButton.setTypeface(boldTypeface);

			// The first tab asks for usage type 0 and the second for type 1, both through
			// loadUsageByType.
			loadUsageByType(0);
		} else if (ViewIds.tab_second == resourceId) {
			tabSecondButton.setTextColor(getResources().getColor(ColorIds.tab_selected));
			tabFirstButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			tabThirdButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			tabFourthButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			
			tabFirstButton.setTypeface(boldTypeface);
			tabThirdButton.setTypeface(boldTypeface);
			tabFourthButton.setTypeface(boldTypeface);

			loadUsageByType(1);
		} else if (ViewIds.tab_third == resourceId) {
			tabSecondButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			tabFirstButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			tabThirdButton.setTextColor(getResources().getColor(ColorIds.tab_selected));
			tabFourthButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));

			tabFirstButton.setTypeface(boldTypeface);
			tabSecondButton.setTypeface(boldTypeface);
			tabFourthButton.setTypeface(boldTypeface);

			loadRecentUsage();
		} else if (ViewIds.tab_fourth == resourceId) {
			tabSecondButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			tabFirstButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			tabThirdButton.setTextColor(getResources().getColor(ColorIds.tab_unselected));
			tabFourthButton.setTextColor(getResources().getColor(ColorIds.tab_selected));
			
			tabFirstButton.setTypeface(boldTypeface);
			tabSecondButton.setTypeface(boldTypeface);
			tabThirdButton.setTypeface(boldTypeface);

			loadMonthlyUsage();
		}
	}

	/**
	 * The result list is shown with UseHistoryAdapter. A later tab click that answers first can be
	 * overwritten by this one if it arrives later, because each reply simply replaces the adapter.
	 */
	public final void loadUsageByType(int type) {
		app.getChatClient().getUseList(this, app.getUserInfo().userNo, type, new ApiClient.ApiCallback() {
			@Override
			public void onSuccess(ApiClient.BaseResult result) {
				ApiClient.UseListResult response = (ApiClient.UseListResult) result;
				showUsageList(response.useList);
			}

			@Override
			public void onError(int errorCode, String data) {
				// The server's data string names a string resource in this package. It is resolved
				// by name and shown as a toast (net_result_error when no resource has that name).
				int errorCodeRes = getResources().getIdentifier(data, "string", getPackageName());
				AppUtils.showToast(UseHistoryActivity.this, getString(errorCodeRes != 0 ? errorCodeRes : StringIds.net_result_error));
			}
		});
	}

	public final void loadRecentUsage() {
		app.getChatClient().getCallHistoryList(this, app.getUserInfo().userNo, new ApiClient.ApiCallback() {
			@Override
			public void onSuccess(ApiClient.BaseResult result) {
				ApiClient.UseListResult response = (ApiClient.UseListResult) result;
				showUsageList(response.useList);
			}

			@Override
			public void onError(int errorCode, String data) {
				// Same name-based string lookup as in loadUsageByType, with net_result_error as
				// the fallback.
				int errorCodeRes = getResources().getIdentifier(data, "string", getPackageName());
				AppUtils.showToast(UseHistoryActivity.this, getString(errorCodeRes != 0 ? errorCodeRes : StringIds.net_result_error));
			}
		});
	}

	public final void loadMonthlyUsage() {
		// The only loader whose result goes through showMonthlyUsage and ItemListAdapter; the
		// other two use UseHistoryAdapter.
		app.getChatClient().getHeartHistoryList(this, app.getUserInfo().userNo, new ApiClient.ApiCallback() {
			@Override
			public void onSuccess(ApiClient.BaseResult result) {
				ApiClient.UseListResult response = (ApiClient.UseListResult) result;
				showMonthlyUsage(response.useList);
			}

			@Override
			public void onError(int errorCode, String data) {
				int errorCodeRes = getResources().getIdentifier(data, "string", getPackageName());
				AppUtils.showToast(UseHistoryActivity.this, getString(errorCodeRes != 0 ? errorCodeRes : StringIds.net_result_error));
			}
		});
	}

	public void showMonthlyUsage(ArrayList<LiveStatus> useList) {
		// Setting a new adapter discards the rows of the previously shown tab.
		historyListView.setAdapter(new ItemListAdapter(this, useList));
	}

	public void showUsageList(ArrayList<LiveStatus> useList) {
		historyListView.setAdapter(new UseHistoryAdapter(this, useList));
	}
}
