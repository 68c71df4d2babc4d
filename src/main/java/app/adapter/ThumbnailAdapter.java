/*
 * Shows a list of UserInfo records as thumbnail cards in a RecyclerView, and sends a chat request
 * with type 0 for the user whose thumbnail is tapped. onCreateViewHolder inflates the card layout
 * and builds a ThumbnailHolder, which looks up its views once. onBindViewHolder casts to that
 * holder and hands off to bindHolder, which fills the text fields and loads a foreground and a
 * background image through Glide. The item list is shared with the caller by reference, and each
 * element is cast to UserInfo, so every element must be one. The constructor casts the application
 * context to kr.belvilor.Application and throws if it is anything else.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.belvilor.Application;

import org.json.JSONArray;
import org.json.JSONException;

import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

import app.util.AppUtils;

import app.model.UserInfo;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain
 * RecyclerView.ViewHolder and has to cast it before binding.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter {


    // 어플리케이션
    public Application app;

    // 부모 액티비티
    public Context context;

    // 회원 리스트
    public ArrayList items;

    // 유저 아이디
    public String userId;

    // 카테고리
    public String category;

    // 생성자
    public ThumbnailAdapter(Context context, ArrayList items, String userId, String category) {

        // 부모 액티비티 셋팅
        this.context = context;

        // 항목 셋팅
        this.items = items;

        // 유저 아이디
        this.userId = userId;

        // 카테고리
        this.category= category;

        // 어플리케이션 셋팅
        this.app = (Application)context.getApplicationContext();
    }

    // 아이템 클릭 처리
    public final void onItemClick(UserInfo user, View v) {

        // 방송 요청
        this.app.getChatClient().sendRequest(context, user.userNo, 0);
    }

    // 아이템 카운트
    @Override
    public int getItemCount() {
        // Reads the shared list live, so a caller that changes the list must notify this adapter
        // before the RecyclerView lays out again.
        return items.size();
    }

    // 홀더 바인딩 처리
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only source of holders for this adapter
        // and it returns a ThumbnailHolder each time.
        bindHolder((ThumbnailHolder)holder, position);
    }

    // 홀더 생성
    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // 인플레이션 설정
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 뷰 가져오기
        View view = inflater.inflate(ResourceIdsAlt.layoutThumbnailItem, viewGroup, false);

        // 뷰홀더 생성
        ThumbnailHolder th_holder = new ThumbnailHolder(view);

        // 홀더 리턴
        return th_holder;
    }

    // 아이템 홀더에 데이터 바인딩
    public void bindHolder(ThumbnailHolder h, int position) {

        // 현재 항목 셋팅
        int pos = position;

        // 유저정보 가져오기
        UserInfo user = (UserInfo) items.get(pos);

        // 연결한 유저 넘버
        int cntNo  = user.connectUserNo;

        // 연결한 유저가 존재하는 경우
        boolean isConnected = (cntNo > 0);

        // 이미지
        String img = user.userImgs;

        // 성별
        String gender = user.userGender;

        // 포인트
        h.titleText.setText(AppUtils.formatNumberWithCommas(user.userPoint));

        // 성별
        h.genderText.setText(user.userGender.equals(context.getString(StringIds.gender_male)) ? "남" : "여");

        // 닉네임
        h.viewCountText.setText(String.valueOf(user.userNickName));

        // 나이
        h.likeCountText.setText(String.valueOf(user.userAge));

        // 좋아요 수
        h.ageText.setText(String.valueOf(AppUtils.formatNumberWithCommas(user.likeCount)));

        // 해당 뷰 라운드 처리
        h.thumbnailImage.setClipToOutline(true);

        // 기본 섬네일 주소
        String unfilledImg = AppUtils.buildRandomThumbUrl(context, user.userNo, gender, "index_thumbs_up_thumnail");

        // A userImgs value of exactly "NONE" selects the default thumbnail built from userNo and
        // gender for both image views; a null userImgs throws here instead.
        if(img.equals("NONE")) {

            // The foreground gets a BlurTransformation with radius 25 and sampling 2, and on error
            // falls back to the same default URL.
            com.bumptech.glide.Glide.with(context)
                    .load(unfilledImg)
                    .error(unfilledImg)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 2)))
                    .into(h.thumbnailImage);

            // The background uses the same default image, center-cropped and without blur, so only
            // the foreground looks blurred.
            com.bumptech.glide.Glide.with(context)
                    .load(unfilledImg)
                    .error(unfilledImg)
                    .apply(new com.bumptech.glide.request.RequestOptions().centerCrop()) // 크롭 처리
                    .into(h.thumbnailBackground);

            // 라이브 아이콘은 연결 여부를 따름
            h.liveIcon.setVisibility(isConnected ? View.VISIBLE : View.GONE);
            // In the default-image case the live icon and label follow connectUserNo > 0. In the
            // uploaded-image case each branch below sets them instead.
            h.liveLabel.setVisibility(isConnected ? View.VISIBLE : View.GONE);

        } else { // 이미지가 있는 경우

            // Any value other than "NONE" must parse as a JSON array of image entries. On a
            // JSONException only a stack trace is printed and neither image nor the live icon or
            // label is updated, so a recycled holder keeps what the previous row showed.
            try {

                // 만약 연결된 유저가 존제하면
                if(isConnected) {

                    // 이미지 배열
                    JSONArray jsonImgs = new JSONArray(img);

                    // 블러 이미지 주소 가져오기
                    String blurImg = AppUtils.findImageUrl(jsonImgs, "blur");

                    // For a connected user the "blur" entry found in the array is loaded, blurred
                    // again with radius 25 and sampling 2. It falls back to the default thumbnail
                    // on error.
                    com.bumptech.glide.Glide.with(context)
                            .load(blurImg)
                            .error(unfilledImg)
                            .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 2)))
                            .into(h.thumbnailImage);


                    // 배경 이미지 셋팅
                    com.bumptech.glide.Glide.with(context)
                            .load(blurImg)
                            .apply(new com.bumptech.glide.request.RequestOptions().centerCrop())
                            .into(h.thumbnailBackground);

                    // 라이브 아이콘 표시
                    h.liveIcon.setVisibility(View.VISIBLE);
                    h.liveLabel.setVisibility(View.VISIBLE);
                    
                } else { // 미연결

                    // 이미지 배열
                    JSONArray jsonImgs = new JSONArray(img);

                    // 중간 크기 이미지 주소 가져오기
                    String midImg = AppUtils.findImageUrl(jsonImgs, "middle");

                    // For an unconnected user the "middle" entry feeds both views: blurred in the
                    // foreground and center-cropped behind. Each falls back to the default
                    // thumbnail on error.
                    com.bumptech.glide.Glide.with(context)
                            .load(midImg)
                            .error(unfilledImg)
                            .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(25, 2)))
                            .into(h.thumbnailImage);

                    com.bumptech.glide.Glide.with(context)
                            .load(midImg)
                            .error(unfilledImg)
                            .apply(new com.bumptech.glide.request.RequestOptions().centerCrop()) // 크롭 처리
                            .into(h.thumbnailBackground);

                    // 라이브 아이콘 숨김
                    h.liveIcon.setVisibility(View.GONE);
                    h.liveLabel.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Darken the image with a translucent filter
        h.thumbnailImage.setColorFilter(Color.parseColor("#55000000"), PorterDuff.Mode.SRC_ATOP);

        // 섬네일 클릭 처리
        h.thumbnailImage.setOnClickListener(v -> onItemClick(user, v));

    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. The findViewById
     * lookups run once per inflated card, and their results are reused on every rebind.
     */
    public class ThumbnailHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnailBackground;
        public ImageView statusIcon;
        public ImageView badgeIcon;
        public TextView titleText;
        public ImageView thumbnailImage;
        public TextView viewCountText;
        public TextView genderText;
        public TextView likeCountText;
        public TextView ageText;
        public ImageView liveIcon;
        public ImageView liveLabel;

        // 아이템 뷰로 홀더 생성
        public ThumbnailHolder( View itemView ){
            super( itemView );

            // 리소스 매핑
            thumbnailBackground = itemView.findViewById(ResourceIdsMain.thumbnailBackground);
            statusIcon          = itemView.findViewById(ResourceIdsMain.statusIcon);
            badgeIcon           = itemView.findViewById(ResourceIdsMain.thumbBadgeIcon);
            titleText           = itemView.findViewById(ResourceIdsMain.titleText);
            thumbnailImage      = itemView.findViewById(ResourceIdsMain.thumbImage);
            viewCountText       = itemView.findViewById(ResourceIdsMain.viewCountText);
            genderText          = itemView.findViewById(ResourceIdsMain.thumbGenderText);
            likeCountText       = itemView.findViewById(ResourceIdsMain.likeCountText);
            ageText             = itemView.findViewById(ResourceIdsMain.thumbAgeText);
            liveIcon            = itemView.findViewById(ResourceIdsMain.liveIcon);
            liveLabel           = itemView.findViewById(ResourceIdsMain.liveLabel);
        }
    }

}
