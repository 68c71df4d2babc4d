/*
 * Offers six fixed point amounts as a gift. Tapping a tier runs hasEnoughPoints against the
 * running cost of the call. If that passes, selectTier highlights the tier and stores its amount
 * in selectedAmount. Confirm then calls sendGift, which fetches the user's point balance from the
 * server and shows either a shortage alert or a two-line confirmation alert. Skip closes the
 * fragment without sending anything.
 */
package app.ui;

import app.util.ApiClient;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.belvilor.NewCallActivity;

import app.util.AppUtils;

import app.resources2.BaseActivity;
import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

public class GiftFragment extends BaseFragment implements View.OnClickListener {
	public Button confirmButton;
	public Button skipButton;
	/**
	 * -1 means no tier has been chosen yet; confirm will not go on while the field holds this
	 * value.
	 */
	public int selectedAmount = -1;
	public RelativeLayout tier1Layout;
	public RelativeLayout tier2Layout;
	public RelativeLayout tier3Layout;
	public RelativeLayout tier4Layout;
	public RelativeLayout tier5Layout;
	public RelativeLayout tier6Layout;

	private void sendGift() {
		this.app.getChatClient().getUserPoint(getActivity(), this.app.getUserInfo().userNo, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult baseResult) {
                ApiClient.PointInfoResult pointInfoResult = (ApiClient.PointInfoResult) baseResult;
                // The balance must be strictly greater than the amount: with payPoint 3000,
                // choosing 3000 already brings up the shortage alert.
                if (GiftFragment.this.selectedAmount >= pointInfoResult.payPoint) {
                    GiftFragment.this.app.showAlertText((BaseActivity) GiftFragment.this.getActivity(), GiftFragment.this.app.alertLackTag, GiftFragment.this.getActivity().getString(StringIds.point_lack));
                    return;
                }
                // The alert gets the amount formatted for display and, as a separate string, its
                // plain digits; for example, 5000 is passed as "5000".
                GiftFragment.this.app.showAlertTwoLines((BaseActivity) GiftFragment.this.getActivity(), GiftFragment.this.app.alertPresentPointTag, AppUtils.formatNumberWithCommas(GiftFragment.this.selectedAmount) + " " + GiftFragment.this.getActivity().getString(StringIds.gift_point_suffix), "" + GiftFragment.this.selectedAmount);
            }

            @Override
            public void onError(int i, String str) {
                // The server's error text is looked up as the name of a string resource;
                // getIdentifier returns 0 when there is no such resource, so the generic network
                // error is shown instead.
                int identifier = GiftFragment.this.getResources().getIdentifier(str, "string", GiftFragment.this.getActivity().getPackageName());
                AppUtils.showToast(GiftFragment.this.getActivity(), GiftFragment.this.getString(identifier != 0 ? identifier : StringIds.net_result_error));
            }
        });
	}

	private void selectTier(RelativeLayout relativeLayout) {
		// All six tiers are reset to the unselected look first, so only the tapped one stays
		// highlighted.
		this.tier1Layout.setBackgroundResource(DrawableRes.gift_item_background);
		this.tier2Layout.setBackgroundResource(DrawableRes.gift_item_background);
		this.tier3Layout.setBackgroundResource(DrawableRes.gift_item_background);
		this.tier4Layout.setBackgroundResource(DrawableRes.gift_item_background);
		this.tier5Layout.setBackgroundResource(DrawableRes.gift_item_background);
		this.tier6Layout.setBackgroundResource(DrawableRes.gift_item_background);

		int textColor = ColorRes.gift_text;
		((TextView) ((LinearLayout) this.tier1Layout.getChildAt(2)).getChildAt(0)).setTextColor(getResources().getColor(textColor));
		((TextView) ((LinearLayout) this.tier2Layout.getChildAt(2)).getChildAt(0)).setTextColor(getResources().getColor(textColor));
		((TextView) ((LinearLayout) this.tier3Layout.getChildAt(2)).getChildAt(0)).setTextColor(getResources().getColor(textColor));
		((TextView) ((LinearLayout) this.tier4Layout.getChildAt(2)).getChildAt(0)).setTextColor(getResources().getColor(textColor));
		((TextView) ((LinearLayout) this.tier5Layout.getChildAt(2)).getChildAt(0)).setTextColor(getResources().getColor(textColor));
		((TextView) ((LinearLayout) this.tier6Layout.getChildAt(2)).getChildAt(0)).setTextColor(getResources().getColor(textColor));

		relativeLayout.setBackgroundResource(DrawableRes.gift_item_background_selected);
		((TextView) ((LinearLayout) relativeLayout.getChildAt(2)).getChildAt(0)).setTextColor(getResources().getColor(ColorRes.gift_text_selected));
		// The tag set in onCreateView carries the amount, so selectedAmount becomes that amount.
		this.selectedAmount = ((Integer) relativeLayout.getTag()).intValue();
	}

	@Override
	public Animator onCreateAnimator(int i, boolean z, int i2) {
		return super.onCreateAnimator(i, z, i2);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View inflate = layoutInflater.inflate(ResourceIdsAlt.fragment_gift, viewGroup, false);
		this.tier1Layout = (RelativeLayout) inflate.findViewById(ResourceIdsMain.gift_1000);
		this.tier2Layout = (RelativeLayout) inflate.findViewById(ResourceIdsMain.gift_2000);
		this.tier3Layout = (RelativeLayout) inflate.findViewById(ResourceIdsMain.gift_3000);
		this.tier4Layout = (RelativeLayout) inflate.findViewById(ResourceIdsMain.gift_5000);
		this.tier5Layout = (RelativeLayout) inflate.findViewById(ResourceIdsMain.gift_7000);
		this.tier6Layout = (RelativeLayout) inflate.findViewById(ResourceIdsMain.gift_9000);
		this.skipButton = (Button) inflate.findViewById(ResourceIdsMain.gift_skip);
		this.confirmButton = (Button) inflate.findViewById(ResourceIdsMain.gift_confirm);
		// The tags are boxed Integers that selectTier unboxes into selectedAmount; each value
		// matches the amount in its view id.
		this.tier1Layout.setTag(1000);
		this.tier2Layout.setTag(2000);
		this.tier3Layout.setTag(3000);
		this.tier4Layout.setTag(5000);
		this.tier5Layout.setTag(7000);
		this.tier6Layout.setTag(9000);
		this.tier1Layout.setOnClickListener(this);
		this.tier2Layout.setOnClickListener(this);
		this.tier3Layout.setOnClickListener(this);
		this.tier4Layout.setOnClickListener(this);
		this.tier5Layout.setOnClickListener(this);
		this.tier6Layout.setOnClickListener(this);
		this.skipButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		return inflate;
	}

	// The call's running cost (plus a two-minute margin) and the gift must both be covered.
	public final boolean hasEnoughPoints(int amount) {
		// Outside a call (opened from a chat) there is no running cost; sendGift checks the balance.
		if (!(getActivity() instanceof NewCallActivity)) {
			return true;
		}
		NewCallActivity callActivity = (NewCallActivity) getActivity();
		// Integer division drops partial minutes. For example, 130 s gives 130/60 = 2, plus 2
		// makes 4. With amount 3000, this requires getMyPoint() >= 3000 + 4 ×
		// costPerMinute.
		int elapsedMinutes = (callActivity.getElapsedSeconds() / 60) + 2;
		int costPerMinute = this.app.callCostPerMinute;
		return callActivity.getMyPoint() >= amount + (elapsedMinutes * costPerMinute);
	}

	public GiftFragment newInstance() {
		GiftFragment fragment = new GiftFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override 
	public void onClick(View view) {
		int id = view.getId();
		// This message is shown when hasEnoughPoints fails; the previous selection and
		// selectedAmount stay unchanged.
		String insufficient = "선물한 포인트가 충분하지 않습니다.";
		
		if (id == ResourceIdsMain.gift_1000) {
			// Here only the running cost of the call plus this amount is checked; the server
			// balance is checked later, in sendGift.
			if (hasEnoughPoints(1000)) selectTier((RelativeLayout) view);
			else AppUtils.showToast(getActivity(), insufficient);
		} else if (id == ResourceIdsMain.gift_2000) {
			if (hasEnoughPoints(2000)) selectTier((RelativeLayout) view);
			else AppUtils.showToast(getActivity(), insufficient);
		} else if (id == ResourceIdsMain.gift_3000) {
			if (hasEnoughPoints(3000)) selectTier((RelativeLayout) view);
			else AppUtils.showToast(getActivity(), insufficient);
		} else if (id == ResourceIdsMain.gift_5000) {
			if (hasEnoughPoints(5000)) selectTier((RelativeLayout) view);
			else AppUtils.showToast(getActivity(), insufficient);
		} else if (id == ResourceIdsMain.gift_7000) {
			if (hasEnoughPoints(7000)) selectTier((RelativeLayout) view);
			else AppUtils.showToast(getActivity(), insufficient);
		} else if (id == ResourceIdsMain.gift_9000) {
			if (hasEnoughPoints(9000)) selectTier((RelativeLayout) view);
			else AppUtils.showToast(getActivity(), insufficient);
		} else if (id == ResourceIdsMain.gift_skip) {
			((BaseActivity) getActivity()).hideKeyboard();
			// Returns to the fragment tagged popupPointSelectTag with the dismiss animations, and
			// nothing is sent.
			this.app.popFragmentTo(getActivity(), this.app.popupPointSelectTag, AnimIds.dismiss_enter, AnimIds.dismiss_exit);
		} else if (id == ResourceIdsMain.gift_confirm) {
			// Confirm without a chosen tier only shows a prompt; no server call is made.
			if (this.selectedAmount == -1) {
				AppUtils.showToast(getActivity(), getString(StringIds.select_gift));
			} else {
				sendGift();
			}
		}
	}
}
