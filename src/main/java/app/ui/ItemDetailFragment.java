/*
 * Shows one user's detail from a serialized UserInfo passed in the fragment arguments, and sends
 * taps on it to chat, like, dislike, report and page-opening calls on the app's chat client.
 * onCreateView reads the arguments, binds every view, fills in text and images, and installs the
 * click and spinner listeners. The report button and the spinner listener work together through
 * the selectionMode flag. updateReaction takes a reaction id, updates the button icons and counts,
 * and fades a reaction layout in; hideRunnable fades it out one second later. Both newInstance
 * overloads build the argument bundle under the keys that onCreateView reads.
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
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

import kr.belvilor.view.MySpinner;

import app.anim.ViewAnimationListener;
import app.util.AppUtils;
import app.resources2.ArrayRes;
import app.resources2.BaseActivity;
import app.resources2.DrawableRes;
import app.resources2.AnimIds;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;
import app.model.UserInfo;

public class ItemDetailFragment extends BaseFragment implements View.OnClickListener
{

    public boolean ready = false;
    /**
     * Only the report button sets this, just before it opens the spinner. The spinner listener
     * acts on a selection only while this is true and then clears it, so selections that reach the
     * listener without that button are ignored.
     */
    public boolean selectionMode;
    /**
     * Read from the isChatFragment argument, and false when that key is absent. When true, the
     * spinner, report button and share icon are hidden.
     */
    public boolean chatMode;
    /**
     * Each updateReaction call removes the pending hide from this handler and then replaces it, so
     * only the latest reaction schedules the fade-out.
     */
    public Handler hideHandler;
    public Animation fadeInAnimation, fadeOutAnimation;
    public LinearLayout animatedLayout;


    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimator(transit,enter,nextAnim);
    }

    public UserInfo item;

    public TextView nameText, infoText, detailText, countText, likeCountText, dislikeCountText, actionText,viewCountText, rateCountText;
    public ImageView thumbImage, blurImage, shareIcon, likeIcon;
    public ImageButton likeButton, dislikeButton, shareButton, reportButton;
    public MySpinner spinner;
    public TextView titleText;

    /**
     * Copied from item in onCreateView: itemSubtitle from userGender, countValue from userAge, and
     * itemType from userPartTime.
     */
    public String itemName, itemSubtitle;
    public int itemId, countValue, itemType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        View v = inflater.inflate(ResourceIdsAlt.fragmentItemDetail, container, false);
        selectionMode = false;
        // The arguments must hold a UserInfo under the key pb, as both newInstance overloads
        // supply.
        item = (UserInfo)getArguments().getSerializable("pb");
        chatMode = getArguments().getBoolean("isChatFragment", false);
        itemId = item.userNo;
        itemName = item.userNickName;
        itemSubtitle = item.userGender;
        countValue = item.userAge;
        itemType = item.userPartTime;
        int likeCount = item.likeCount;
        // The second count comes from bookmarkCount, which matches the isBookmarked flag that
        // picks the dislike icon further down.
        int disLikeCount = item.bookmarkCount;
        String infoText = item.conversationTxt;
        String imgUrl = item.userImgUrl;

        float rateCount = item.userStarGrade;
        int viewCount = item.userLiveAverage;




        titleText = (TextView)v.findViewById(ResourceIdsMain.detailTitle);
        thumbImage = (ImageView)v.findViewById(ResourceIdsMain.detailThumb);
        spinner = (MySpinner)v.findViewById(ResourceIdsMain.detailSpinner);


        likeButton = (ImageButton)v.findViewById(ResourceIdsMain.detailLikeButton);
        dislikeButton = (ImageButton)v.findViewById(ResourceIdsMain.detailDislikeButton);
        shareButton = (ImageButton)v.findViewById(ResourceIdsMain.detailShareButton);
        reportButton = (ImageButton)v.findViewById(ResourceIdsMain.detailReportButton);

        nameText = (TextView)v.findViewById(ResourceIdsMain.detailNameText);
        // The prefix this. is needed because the local String infoText declared above shadows this
        // field.
        this.infoText = (TextView)v.findViewById(ResourceIdsMain.detailInfoText);
        detailText = (TextView)v.findViewById(ResourceIdsMain.detailSubtitleText);
        dislikeCountText = (TextView)v.findViewById(ResourceIdsMain.detailDislikeCount);
        likeCountText = (TextView)v.findViewById(ResourceIdsMain.detailLikeCount);
        viewCountText = (TextView)v.findViewById(ResourceIdsMain.detailViewCount);
        rateCountText = (TextView)v.findViewById(ResourceIdsMain.detailRateCount);
        actionText = (TextView)v.findViewById(ResourceIdsMain.detailActionText);

        countText = (TextView)v.findViewById(ResourceIdsMain.detailCountText);
        blurImage = (ImageView)v.findViewById(ResourceIdsMain.detailBlurImage);
        shareIcon = (ImageView)v.findViewById(ResourceIdsMain.detailShareIcon);
        likeIcon = (ImageView)v.findViewById(ResourceIdsMain.detailLikeIcon);

        animatedLayout = (LinearLayout)v.findViewById(ResourceIdsMain.detailReactionLayout);

        fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);

        likeButton.setOnClickListener(this);
        dislikeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        actionText.setOnClickListener(this);

        fadeInAnimation.setAnimationListener(new ViewAnimationListener(animatedLayout,app.fadeInMode));
        fadeOutAnimation.setAnimationListener(new ViewAnimationListener(animatedLayout,app.fadeOutMode));

        shareIcon.setOnClickListener(this);

        if(chatMode){
            spinner.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
        }


        // The title, action label and spinner entries are replaced from resources only when
        // AppUtils.isKorean() is false; otherwise the layout's own text and entries stay.
        if (!AppUtils.isKorean()) {
            titleText.setText(getString(StringIds.detailTitle));
            actionText.setText(getString(StringIds.detailAction));

            ArrayAdapter adapter = ArrayAdapter.createFromResource(getActivity(),
                    ArrayRes.detailMenu, android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }

         nameText.setText(itemName);
        this.infoText.setText(infoText);
        detailText.setText(itemSubtitle);
        // The suffix string is appended to the number, so countValue 25 shows as 25 followed by
        // that suffix.
        countText.setText(countValue+ getString(StringIds.ageSuffix));
        // The empty-string prefix turns each number into a CharSequence, so setText does not treat
        // an int as a resource id.
        dislikeCountText.setText(""+disLikeCount);
        likeCountText.setText(""+likeCount);
        viewCountText.setText(""+viewCount);
        rateCountText.setText(""+rateCount);

        // itemType 3 swaps the action label, and onClick uses the same value to choose startChat
        // over openItem.
        if(itemType ==3){
            actionText.setText(StringIds.detailActionAlt);
        }

        String urlAlt = AppUtils.buildRandomThumbUrl(getActivity(),itemId,itemSubtitle,"index_thumbs_up_thumnail");

        // A stored URL of NONE means there is no image, so both views load the generated fallback.
        // Otherwise the thumbnail loads imgUrl with no error fallback, and only the blurred
        // backdrop falls back to urlAlt.
        if(imgUrl.equals("NONE")) {
            Glide.with(getActivity()).load(urlAlt).error(urlAlt).into(thumbImage);
            Glide.with(getActivity()).load(urlAlt).error(urlAlt).apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 2))).into(blurImage);
        }
        else{
            Glide.with(getActivity()).load(imgUrl).into(thumbImage);
            Glide.with(getActivity()).load(imgUrl).error(urlAlt).apply(RequestOptions.bitmapTransform(new BlurTransformation(10, 2))).into(blurImage);

        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner positions map as follows. 0 hides the dim, opens a chat and pops back to
                // the live-info popup. 1 opens the user page. 2 shows the dim and puts a
                // ReportFragment into the report container. Any other position does nothing but
                // still clears selectionMode.
                if(selectionMode) {
                    Log.d(logTag, "onItemSelected: i " + i);

                    if (i == 0) {
                        ((BaseActivity) getActivity()).hideDim();
                        app.getChatClient().openChat(getActivity(), itemId, 1);
                        app.popFragmentTo(getActivity(), app.popupLiveInfoTag, AnimIds.chatEnter, AnimIds.chatExit);

                    } else if (i == 1) {
                        app.getChatClient().openUserPage(getActivity(), itemId);
                    } else if (i == 2) {
                        ((BaseActivity) getActivity()).showDim();
                        app.replaceFragment(getActivity(), new ReportFragment().newInstance(itemId), app.popupReportTag, ResourceIdsMain.reportContainer, AnimIds.defaultEnter, AnimIds.defaultExit);

                    }
                    selectionMode = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A flag value of exactly 1 means set; any other value shows the off icon.
        if(item.isLiked==1){
            likeButton.setImageResource(DrawableRes.likeOn);
        }
        else{
            likeButton.setImageResource(DrawableRes.likeOff);
        }

        if(item.isBookmarked==1){
            dislikeButton.setImageResource(DrawableRes.dislikeOn);
        }
        else{
            dislikeButton.setImageResource(DrawableRes.dislikeOff);
        }




        return v;
    }

    /**
     * Each call fades the reaction layout in and schedules its fade-out 1000 ms later, cancelling
     * any fade-out still pending from an earlier call. likeDone and dislikeDone add one to the
     * shown count, and dislikeCancelled subtracts one. likeAlready only changes the icon, and any
     * other id changes nothing but the animation. Counts are parsed back from the TextViews, so
     * those views must hold plain integers, as onCreateView writes them; for example, a like count
     * of 4 becomes 5.
     */
    public void updateReaction(int reaction)
    {



        animatedLayout.startAnimation(fadeInAnimation);

        if(hideHandler!=null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread.
        hideHandler = new Handler();
        hideHandler.postDelayed(hideRunnable,1000);


        if(StringIds.likeDone==reaction){
            likeButton.setImageResource(DrawableRes.likeOn);
            int count = Integer.parseInt(likeCountText.getText().toString())+1;
            likeCountText.setText(""+count);
            likeIcon.setImageResource(DrawableRes.reactionLike);
        }
        else if(StringIds.likeAlready==reaction){
            likeIcon.setImageResource(DrawableRes.reactionLikeAlready);
        }
        else if(StringIds.dislikeDone==reaction){
            dislikeButton.setImageResource(DrawableRes.dislikeOn);
           int count = Integer.parseInt(dislikeCountText.getText().toString())+1;
            dislikeCountText.setText(""+count);
            likeIcon.setImageResource(DrawableRes.reactionDislike);
        }
        else if(StringIds.dislikeCancelled==reaction){
            dislikeButton.setImageResource(DrawableRes.dislikeOff);
            int count = Integer.parseInt(dislikeCountText.getText().toString())-1;
            dislikeCountText.setText(""+count);
            likeIcon.setImageResource(DrawableRes.reactionDislikeCancel);
        }
    }

    /**
     * Kept as a single field instance so that removeCallbacks in updateReaction can find and
     * cancel the earlier post.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animatedLayout.startAnimation(fadeOutAnimation);
        }
    };


    /**
     * Creates a new fragment rather than configuring this one. It leaves isChatFragment out, so
     * onCreateView reads it as false.
     */
    public ItemDetailFragment newInstance(UserInfo info){
        ItemDetailFragment f = new ItemDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("pb", info);
        f.setArguments(args);
        return f;
    }

    /**
     * The same as the one-argument form, but stores isChatFragment, which decides whether the
     * spinner, report button and share icon are hidden.
     */
    public ItemDetailFragment newInstance(UserInfo info, boolean isChatFragment){
        ItemDetailFragment f = new ItemDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("pb", info);
        args.putBoolean("isChatFragment",isChatFragment);
        f.setArguments(args);
        return f;
    }



    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id, and views not listed here are ignored.
        int id = view.getId();
        if(id == ResourceIdsMain.detailShareButton){
            ((BaseActivity)getActivity()).hideDim();
            app.popFragmentTo(getActivity(), app.popupLiveInfoTag, AnimIds.defaultEnter, AnimIds.defaultExit);

        }
        else if(id == ResourceIdsMain.detailLikeButton){

            // Passes this fragment to the chat client along with the shown user's id.
            app.getChatClient().sendLike(getActivity(),itemId,this);

        }
        else if(id == ResourceIdsMain.detailDislikeButton){

            app.getChatClient().sendDislike(getActivity(),itemId,false,this);

        }
        else if(id == ResourceIdsMain.detailReportButton){
            // Raising selectionMode before performClick lets the next spinner selection take
            // effect.
            selectionMode = true;
            spinner.performClick();
        }
        else if(id == ResourceIdsMain.detailShareIcon){
            ((BaseActivity)getActivity()).hideDim();
            // Pops back to the live-info popup first, then pushes a ChatFragment for the same item
            // into the chat container.
            app.popFragmentTo(getActivity(), app.popupLiveInfoTag, AnimIds.defaultEnter, AnimIds.defaultExit);
            app.replaceFragment(getActivity(),new ChatFragment().newInstance(item), app.chattingMsgFragmentTag, ResourceIdsMain.chatContainer,AnimIds.pushEnter, AnimIds.pushExit);

        }
        else if(id == ResourceIdsMain.detailActionText){

            int qChatpoint = 0;

            if(app.getUserInfo().userNo>0){
                qChatpoint = app.getUserInfo().userPartTime;
            }

            // itemType 3 starts a chat; every other type opens the item instead.
            if(itemType == 3){
                app.getChatClient().startChat(getActivity(),item);
            }
            else {
                app.getChatClient().openItem(getActivity(), item);
            }
        }
    }
}
