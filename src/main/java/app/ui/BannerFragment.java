/*
 * Shows one banner image and turns a tap on it into navigation chosen by a click flag and a link
 * string, both passed in through the fragment arguments. newInstance packs the image URL, link and
 * flag into a Bundle; onCreateView reads them back, loads the image with Glide and registers the
 * fragment as the image's click listener. For a "move=" link, onClick hands the parsed number to
 * openMoveLink, which fetches event details and swaps in an ImageDetailFragment.
 */
package app.ui;

import app.resources2.BaseActivity;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;
import app.util.ApiClient;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import kr.belvilor.BoardActivity;

public class BannerFragment extends BaseFragment implements View.OnClickListener {
    public ImageView bannerImage;
    public String linkUrl;
    public int clickFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIdsAlt.fragment_banner, container, false);

        String bannerImg = getArguments().getString("imgUrl");
        // A missing link becomes an empty string and a missing flag becomes 0, so onClick can call
        // startsWith without a null check, and flag 0 matches no branch and does nothing.
        linkUrl = getArguments().getString("linkUrl", "");
        clickFlag = getArguments().getInt("click_flag", 0);

        bannerImage = (ImageView) v.findViewById(ResourceIdsMain.iv_banner_image);
        Glide.with(getActivity())
                .load(bannerImg)
                .fitCenter()
                .into(bannerImage);
        bannerImage.setOnClickListener(this);

        return v;
    }

    /**
     * Prepares a Looper only when the calling thread has none. On success it pops the back stack
     * to the full banner fragment, then shows the event's name and image in the event container.
     * On error the server message is looked up as a string resource name, falling back to the
     * generic network error text when no such resource exists.
     */
    public final void openMoveLink(final int eventIdx) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        app.getChatClient().getEventInfo(getActivity(), eventIdx, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ApiClient.BaseResult result) {
                ApiClient.EventInfoResult mEventResult = (ApiClient.EventInfoResult) result;
                app.popFragmentTo((BaseActivity) getActivity(), app.mainFullBannerFragmentTag, AnimIds.animEnterPopup, AnimIds.animExitPopup);
                app.replaceFragment((BaseActivity) getActivity(),
                        new ImageDetailFragment().newInstance(mEventResult.event.name, mEventResult.event.imageUrl),
                        app.eventViewFragmentTag,
                        ResourceIdsMain.event_container,
                        AnimIds.animEnterDefault, AnimIds.animExitDefault);
            }

            @Override
            public void onError(int code, String message) {
                int resId = getResources().getIdentifier(message, "string", getActivity().getPackageName());
                AppUtils.showToast(getActivity(), getString(resId != 0 ? resId : StringIds.net_result_error));
            }
        });
    }

    public BannerFragment newInstance(String url, String linkUrl, int clickFlag) {
        BannerFragment f = new BannerFragment();
        Bundle args = new Bundle();
        args.putString("imgUrl", url);
        args.putString("linkUrl", linkUrl);
        args.putInt("click_flag", clickFlag);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ResourceIdsMain.iv_banner_image:
                Log.d(logTag, "onClick: " + clickFlag);
                if (clickFlag == 1) {
                    if (linkUrl.startsWith("move=")) {
                        // Everything after the first '=' is parsed, so "move=12" opens event 12; a
                        // non-numeric tail makes parseInt throw NumberFormatException.
                        int moveId = Integer.parseInt(linkUrl.substring(linkUrl.indexOf("=") + 1));
                        openMoveLink(moveId);
                    } else if (linkUrl.startsWith("notice")) {
                        Intent intent = new Intent(getActivity(), BoardActivity.class);
                        intent.putExtra("title", getString(StringIds.notice_title));
                        startActivity(intent);
                    }
                } else if (clickFlag == 2) {
                    // flag 2 has no action
                } else if (clickFlag == 3) {
                    ((BaseActivity) getActivity()).openLinkUrl(linkUrl);
                }
                break;
        }
    }
}
