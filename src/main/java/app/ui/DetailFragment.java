/*
 * Shows one user's profile card built from a UserInfo passed under the "pb" argument key.
 * onCreateView reads that object, binds its texts and counts to views, loads a picture and a
 * blurred copy of it through Glide, and sets the like and bookmark icons. Like and bookmark clicks
 * go to the chat client with this fragment passed along. applyEvent then changes the shown icons
 * and counts and flashes an overlay, which a Handler fades out one second later. The respond
 * button sets spinnerActive before opening the spinner, so the spinner listener acts only on
 * selections that follow that button.
 */
package app.ui;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

import kr.belvilor.view.MySpinner;

import org.json.JSONArray;
import org.json.JSONException;

import app.anim.ViewAnimationListener;
import app.model.UserInfo;
import app.resources2.BaseActivity;
import app.resources2.DrawableRes;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;
import app.util.AppUtils;

public class DetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Guard for the spinner listener: selection callbacks that arrive while this is false are
     * ignored, and a handled selection sets it back to false.
     */
    public boolean spinnerActive;

    public MySpinner actionSpinner;

    public String nickname, gender;
    public TextView nicknameView;
    public TextView conversationView;
    public TextView statusView;
    public TextView bookmarkCountView;
    public TextView likeCountView;
    public TextView liveAverageView;
    public TextView starGradeView;
    public TextView rankView;

    public TextView callButton;

    public ImageView backgroundView;
    public ImageView thumbnailView;
    public ImageView chatIconView;
    public ImageView eventIconView;

    public LinearLayout contentLayout;

    /**
     * Both are loaded in onCreateView, and each has a ViewAnimationListener on contentLayout with
     * its own fade mode.
     */
    public Animation fadeInAnim, fadeOutAnim;

    public ImageButton likeButton;
    public ImageButton bookmarkButton;
    public ImageButton spinnerButton;

    public int age;
    public int userId;
    public int myPartTime;

    public UserInfo userInfo;

    /**
     * A new Handler is created on each applyEvent call, after any pending hideRunnable is removed
     * from the old one.
     */
    public Handler hideHandler;
    /**
     * Posted one second after each applyEvent call to fade the overlay back out.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            contentLayout.startAnimation(fadeOutAnim);
        }
    };


    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(ResourceIdsAlt.result_item, container, false);
        // Every new view starts with the guard off, so no spinner selection is handled until the
        // respond button is pressed.
        spinnerActive = false;

        // Needs an arguments bundle with a UserInfo under "pb", as newInstance supplies. Without
        // the bundle, or without the key, this line or the field read after it throws.
        userInfo = (UserInfo) getArguments().getSerializable("pb");
        userId = userInfo.userNo;
        nickname = userInfo.userNickName;
        gender = userInfo.userGender;
        age = userInfo.userAge;
        int like_count = userInfo.likeCount;
        int bookmark_count = userInfo.bookmarkCount;
        String conversation = userInfo.conversationTxt;
        String thumbs = userInfo.userImgs;
        float star_grade = userInfo.userStarGrade;
        int live_average = userInfo.userLiveAverage;

        backgroundView = v.findViewById(ResourceIdsMain.iv_bg);
        thumbnailView = v.findViewById(ResourceIdsMain.iv_thumb);
        actionSpinner = v.findViewById(ResourceIdsMain.ms_respond_action);
        likeButton = v.findViewById(ResourceIdsMain.ib_like_red);
        bookmarkButton = v.findViewById(ResourceIdsMain.ib_bookmark_green);
        spinnerButton = v.findViewById(ResourceIdsMain.ib_respond_action);
        nicknameView = v.findViewById(ResourceIdsMain.tv_nickname);
        conversationView = v.findViewById(ResourceIdsMain.tv_title);
        statusView = v.findViewById(ResourceIdsMain.tv_status);
        bookmarkCountView = v.findViewById(ResourceIdsMain.tv_bookmark_count);
        likeCountView = v.findViewById(ResourceIdsMain.tv_like_count);
        liveAverageView = v.findViewById(ResourceIdsMain.tv_star_avg);
        starGradeView = v.findViewById(ResourceIdsMain.tv_star_grade);
        callButton = v.findViewById(ResourceIdsMain.tv_live);
        rankView = v.findViewById(ResourceIdsMain.tv_rank);
        chatIconView = v.findViewById(ResourceIdsMain.iv_live_chat);
        eventIconView = v.findViewById(ResourceIdsMain.iv_event_status);
        contentLayout = v.findViewById(ResourceIdsMain.item_overlay_frame);

        fadeInAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

        fadeInAnim.setAnimationListener(new ViewAnimationListener(contentLayout, app.fadeInMode));
        fadeOutAnim.setAnimationListener(new ViewAnimationListener(contentLayout, app.fadeOutMode));

        likeButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        spinnerButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        chatIconView.setOnClickListener(this);

        nicknameView.setText(nickname);
        conversationView.setText(conversation);
        statusView.setText(gender);
        // Shows the age followed by the age suffix string, e.g. 25 then the suffix.
        rankView.setText(age + getString(StringIds.age_suffix));
        // Appending "" turns each number into text, because setText with an int is read as a
        // string resource id.
        bookmarkCountView.setText(bookmark_count + "");
        likeCountView.setText(like_count + "");
        liveAverageView.setText(live_average + "");
        starGradeView.setText(star_grade + "");

        // myPartTime is taken only when the current user's id is positive.
        // Otherwise it keeps its previous value, 0 for a new fragment.
        if(app.getUserInfo().userNo > 0)
            myPartTime = app.getUserInfo().userPartTime;

        // Fallback picture URL built from the user id and gender. It is used when the image list
        // has no picture or fails to parse, and it is the Glide error image when a real URL fails.
        String backgroundUrl = AppUtils.buildRandomThumbUrl(getActivity(), userId, gender, "index_thumbs_up_thumnail");

        try {
            // thumbs must parse as a JSON array string, and findImageUrl is asked for the "middle"
            // size. A parse failure jumps to the catch below.
            String url = AppUtils.findImageUrl(new JSONArray(thumbs), "middle");
            // "NONE" from findImageUrl means no picture, so both views load the fallback.
            if (url.equals("NONE")) {
                // A gender matching neither known string is replaced by the primary one and the
                // fallback URL is rebuilt from it. statusView keeps the original text because it
                // was set above.
                if(!gender.equals(getString(StringIds.gender_primary))
                        && !gender.equals(getString(StringIds.gender_secondary))) {
                    gender = getString(StringIds.gender_primary);
                    backgroundUrl = AppUtils.buildRandomThumbUrl(getActivity(), userId, gender, "index_thumbs_up_thumnail");
                }
                Glide.with(getActivity())
                        .load(backgroundUrl)
                        .into(thumbnailView);

                // The same image again, blurred with BlurTransformation(10, 2) (radius 10,
                // sampling 2), fills the background.
                Glide.with(getActivity())
                        .load(backgroundUrl)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 2)))
                        .into(backgroundView);
            } else {
                // error(backgroundUrl) makes Glide show the fallback picture if the real URL fails
                // to load.
                Glide.with(getActivity())
                        .load(url)
                        .error(backgroundUrl)
                        .into(thumbnailView);

                Glide.with(getActivity())
                        .load(url)
                        .error(backgroundUrl)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 2)))
                        .into(backgroundView);
            }
        } catch (JSONException e) {
            // A malformed image list is logged, and both views then load the fallback URL without
            // any gender check.
            e.printStackTrace();

            Glide.with(getActivity())
                    .load(backgroundUrl)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 2)))
                    .into(backgroundView);

            Glide.with(getActivity())
                    .load(backgroundUrl)
                    .into(thumbnailView);
        }
        // Positions 0, 1 and 2 each start one action. Any other position only clears the guard.
        actionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // only selections opened through the respond button are handled
                if (isSpinnerActive(DetailFragment.this)) {
                    Log.d(logTag, "onItemSelected: i " + i);

                    // live video chat
                    if (i == 0) {
                        app.getChatClient().loadLiveInfo(getActivity(), userId, 1);
                    }
                    // block user
                    else if (i == 1) {
                        app.getChatClient().blockUser(getActivity(), userId);
                    }
                    // report user
                    else if (i == 2) {
                        ((BaseActivity) getActivity()).showDim();
                        // Opens the report popup for this userId with the enter and exit
                        // animations. showDim above needs the host to be a BaseActivity.
                        app.replaceFragment(getActivity(), new ReportFragment().newInstance(userId), app.popupReportTag
                                , ResourceIdsMain.iv_search, AnimIds.enter_anim, AnimIds.exit_anim);
                    }

                    // After this, later selections are ignored until the respond button sets the
                    // flag again.
                    setSpinnerActive(DetailFragment.this, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only a value of exactly 1 shows the "on" icon. The like icon follows isLiked and
        // the bookmark icon follows isBookmarked.
        if (userInfo.isLiked == 1)
            likeButton.setImageResource(DrawableRes.ic_like_on);
        else
            likeButton.setImageResource(DrawableRes.ic_like_off);

        if (userInfo.isBookmarked == 1)
            bookmarkButton.setImageResource(DrawableRes.ic_bookmark_on);
        else
            bookmarkButton.setImageResource(DrawableRes.ic_bookmark_off);

        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending fade-out so it does not run against the overlay of a view that no
        // longer exists.
        if (hideHandler != null) hideHandler.removeCallbacks(hideRunnable);
    }

    /**
     * The index is compared with four StringIds event constants. The overlay fades in and is set
     * to fade out in every case, even when no constant matches and no icon changes.
     */
    public void applyEvent(int index) {
        contentLayout.startAnimation(fadeInAnim);

        // Removing the earlier post first means rapid events restart the one-second timer instead
        // of stacking fade-outs.
        if (hideHandler != null) hideHandler.removeCallbacks(hideRunnable);
        hideHandler = new Handler();
        // 1000 ms from now, hideRunnable starts fadeOutAnim on the overlay.
        hideHandler.postDelayed(hideRunnable, 1000);

        if (StringIds.event_like_added == index) {
            likeButton.setImageResource(DrawableRes.ic_like_on);
            // The count is read back from the view's own text, so "12" becomes "13". Text that is
            // not a plain integer makes parseInt throw.
            likeCountView.setText(Integer.parseInt(likeCountView.getText().toString()) + 1 + "");
            eventIconView.setImageResource(DrawableRes.ic_event_like);
        } else if (StringIds.event_like_exists == index) {
            // When the like already exists, only the event icon changes. The like button and the
            // count stay as they are.
            eventIconView.setImageResource(DrawableRes.ic_event_like_exists);
        } else if (StringIds.event_bookmark_added == index) {
            bookmarkButton.setImageResource(DrawableRes.ic_bookmark_on);
            bookmarkCountView.setText(Integer.parseInt(bookmarkCountView.getText().toString()) + 1 + "");
            eventIconView.setImageResource(DrawableRes.ic_event_bookmark_added);
        } else if (StringIds.event_bookmark_removed == index) {
            bookmarkButton.setImageResource(DrawableRes.ic_bookmark_off);
            // Same read-back as above, in the other direction: "5" becomes "4".
            bookmarkCountView.setText(Integer.parseInt(bookmarkCountView.getText().toString()) - 1 + "");
            eventIconView.setImageResource(DrawableRes.ic_event_bookmark_removed);
        }
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id. An id that matches none of the branches does
        // nothing.
        int id = view.getId();
        if(id == ResourceIdsMain.ib_like_red) {

            // Passes this fragment to the chat client along with the user id.
            app.getChatClient().likeUserAndRefresh(getActivity(), userId, this);

        } else if(id == ResourceIdsMain.ib_bookmark_green) {

            app.getChatClient().setBookMarkAndRefresh(getActivity(), userId, false, this);

        } else if(id == ResourceIdsMain.ib_respond_action) {

            // The flag must be set before performClick so that the listener handles the selection
            // that follows.
            spinnerActive = true;
            actionSpinner.performClick();

        } else if(id == ResourceIdsMain.iv_live_chat) {

            // Opens the chat screen for the whole userInfo in chat_container, with the chat
            // animations.
            app.replaceFragment(getActivity(), new ChatFragment().newInstance(userInfo), app.chattingMsgFragmentTag
                    , ResourceIdsMain.chat_container, AnimIds.chat_enter_anim, AnimIds.chat_exit_anim);

        } else if(id == ResourceIdsMain.tv_live) {

            app.getChatClient().startCall(getActivity(), userInfo);

        }
    }


    /**
     * Although this is an instance method, it builds a separate fragment and does not use the
     * receiver's fields. userInfo goes under "pb", the key that onCreateView reads.
     */
    public DetailFragment newInstance(UserInfo userInfo){
        DetailFragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pb", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static accessors that the anonymous spinner listener uses to read and reset the guard.
     */
    public static boolean isSpinnerActive(DetailFragment f) {
        return f.spinnerActive;
    }

    public static void setSpinnerActive(DetailFragment f, boolean spinnerActive) {
        f.spinnerActive = spinnerActive;
    }

}
