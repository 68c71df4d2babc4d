package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.belvilor.Application;

import resources.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

import app.util.AppUtils;

import app.model.UserInfo;

import holder.ViewHolder;

/**
 * Adapter over a raw list. getItem casts every element to UserInfo, so an element of any other
 * type throws ClassCastException when its row is bound.
 */
public class LiveListAdapter extends BaseAdapter {

    // 로그태그 생성
    public final String tag = this.getClass().getSimpleName();

    // 어플리케이션
    public Application app;

    // 부모 액티비티
    public Context context;

    // 회원 리스트
    public ArrayList items;

    // 유저 타입
    public String userType;

    // 리밋 포인트
    public int limit;

    /**
     * The context's getApplicationContext() must be kr.belvilor.Application or the cast throws. The
     * list is stored by reference, so the caller and this adapter share it.
     */
    public LiveListAdapter(Context context, ArrayList items, String userType) {

        // 항목 셋팅
        this.items = items;

        // 부모 액티비티 셋팅
        this.context = context;

        // 유저 타입
        this.userType = userType;

        // 어플리케이션 셋팅
        this.app = (Application)context.getApplicationContext();
    }

    // 플레이 버튼 클릭 처리
    public final void onPlayClick(int position, int clickType, View v) {

        // 클릭 타입과 함께 요청 전송
        this.app.getChatClient().sendRequest(context, getItem(position).userNo, clickType);
    }

    // 스톱 버튼 클릭 처리
    public final void onStopClick(int position, int clickType, View v) {

        // 클릭 타입과 함께 요청 전송
        this.app.getChatClient().sendRequest(context, getItem(position).userNo, clickType);
    }

    /**
     * Set only as a side effect of isWithinBroadcastHours and read by onBroadcastClick for its
     * toast. Each holds the two-digit text taken from the reserved time.
     */
    public String startHour;
    public String endHour;

    /**
     * Holds the result of the most recent onBroadcastClick.
     */
    public boolean broadcastable = false;

    /**
     * Sends request type 2 only inside the reserved hour range. startHour is cleared first, so a
     * null after the check means no range was parsed, and the generic message is shown.
     */
    public final void onBroadcastClick(int position, View v) {

        broadcastable = false;
        String reservedTime = getItem(position).userNewbieTime; // 방송 예약시간

        // 방송 시작시간
        startHour = null;

        // 방송 요청 가능 여부 확인
        broadcastable = isWithinBroadcastHours(reservedTime);

        // 방송 요청 처리
        if (broadcastable) {

            // 방송요청
            this.app.getChatClient().sendRequest(context, getItem(position).userNo, 2);

        } else {

            // 메세지 생성
            String errMsg;

            // 예약 시간이 등록되어 있지 않은 경우
            if (startHour == null) {
                // Reached when the reserved time is null, empty or the text "null", so no hours
                // exist to show.
                errMsg = "요청하신 회원님은 현재 보이스팅 활동시간이 아닙니다.";
            } else {
                // For reserved time "1822" this reads "18:00 ~ 22:00". It is shown when a range
                // exists but the current hour is outside it.
                errMsg = "요청하신 회원님은 " + startHour + ":00 ~ " + endHour + ":00 시간에만 보이스팅 요청이 가능합니다.";
            }

            // 메세지 토스트 표시
            AppUtils.showCenteredToast(context, errMsg);
        }
    }

    /**
     * The first two characters are the start hour and the rest is the end hour. For "1822" the
     * result is true for hours 18 through 21. Null, empty or the text "null" gives false and
     * leaves startHour untouched. Text shorter than two characters, or text that is not digits,
     * throws from substring or parseInt.
     */
    public boolean isWithinBroadcastHours(String reservedTime) {

        // 방송 가능 여부
        boolean isBroadcastAvailable = false;

        // 예약된 방송 시간이 등록되어 있지 않은 경우 리턴
        if (reservedTime == null) {
            return false;
        }

        // 방송 예약시간이 등록되어 있는 경우
        if (!TextUtils.isEmpty(reservedTime) && !reservedTime.equalsIgnoreCase("null")) {

            // 현재 시간 가져오기 (24시간제)
            SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
            // "HH" gives 00 to 23 in the device's default time zone.
            String currentTimeStr = sdf.format(new Date());

            // 방송 예약 가능시간
            int startTime;
            int endTime;
            int currentTime;

            if(currentTimeStr.equals("")) {
                return false;
            }

            // 현재 시간
            currentTime = Integer.parseInt(currentTimeStr);

            // 방송 예약 가능 시간
            this.endHour = reservedTime.substring(2);
            // Both fields are assigned before parsing, so the caller can put them in its message
            // when the result is false.
            this.startHour = reservedTime.substring(0, 2);

            // 예약 가능 시간
            startTime = Integer.parseInt(startHour); // 시작 시간
            endTime = Integer.parseInt(endHour);     // 종료 시간

            // 현재 시간이 start_time과 end_time 사이에 있는지 확인
            if (startTime <= currentTime && currentTime < endTime) {
                // The end hour is exclusive. With "1822", hour 22 is already outside the range.
                isBroadcastAvailable = true;
            }
        }

        // 결과 리턴
        return isBroadcastAvailable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return (UserInfo)items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Rows are recycled through convertView. Each styling property is therefore set in both
     * branches, so a reused view never keeps the look of its previous row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // 최초 생성 시
        if(convertView == null)
        {
            // 레이아웃 인플레이션
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ResourceIdsAlt.layoutLiveItem, null);

            // 홀더 객체 생성
            holder = new ViewHolder();

            // 리소스 매핑
            holder.broadcastIcon = convertView.findViewById(ResourceIdsMain.broadcastIcon);
            holder.rootLayout    = convertView.findViewById(ResourceIdsMain.rootLayout);
            holder.numberText    = convertView.findViewById(ResourceIdsMain.numberText);
            holder.thumbnailImage= convertView.findViewById(ResourceIdsMain.thumbnailImage);
            holder.nicknameText  = convertView.findViewById(ResourceIdsMain.nicknameText);
            holder.genderText    = convertView.findViewById(ResourceIdsMain.genderText);
            holder.ageText       = convertView.findViewById(ResourceIdsMain.ageText);
            holder.playButton    = convertView.findViewById(ResourceIdsMain.playButton);
            holder.stopButton    = convertView.findViewById(ResourceIdsMain.stopButton);
            holder.infoLayout    = convertView.findViewById(ResourceIdsMain.infoLayout);
            holder.badgeIcon     = convertView.findViewById(ResourceIdsMain.badgeIcon);
            holder.pointText     = convertView.findViewById(ResourceIdsMain.pointText);
            holder.controlLayout = convertView.findViewById(ResourceIdsMain.controlLayout);

            // 홀더 셋팅
            convertView.setTag(holder);

        } else { // 기존 인플레이션된 뷰 가져오기
            // This tag is always the ViewHolder stored when the view was inflated in the branch
            // above.
            holder = (ViewHolder) convertView.getTag();
        }

        // 유저 타입이 1인 경우
        if(userType.equals(context.getString(StringIds._type_one))) {

            // 버튼 숨기기
            holder.stopButton.setVisibility(View.GONE);

            // 아이콘 보이기
            holder.broadcastIcon.setVisibility(View.VISIBLE);

        } else { // 그외

            // 버튼 보이기
            holder.stopButton.setVisibility(View.VISIBLE);

            // 아이콘 숨기기
            holder.broadcastIcon.setVisibility(View.GONE);
        }

        // 첫번째 아이템인 경우
        if(position == 0) {

            // 배경 변경
            holder.rootLayout.setBackgroundResource(DrawableRes.item_bg_first);

            // 글꼴 색상 변경
            holder.numberText.setTextColor(Color.WHITE);
            holder.nicknameText.setTextColor(Color.WHITE);
            holder.ageText.setTextColor(Color.WHITE);

            // 정보창 배경 변경
            holder.infoLayout.setBackgroundResource(DrawableRes.control_bg_first);

        } else { // 두번째 이상부터

            // 배경 변경
            holder.rootLayout.setBackgroundResource(DrawableRes.item_bg);

            // 글꼴 색상 변경
            holder.numberText.setTextColor(context.getResources().getColor(ColorRes.text_dark));
            holder.nicknameText.setTextColor(context.getResources().getColor(ColorRes.text_dark));
            holder.ageText.setTextColor(context.getResources().getColor(ColorRes.text_muted));

            // 정보창 배경 변경
            holder.infoLayout.setBackgroundResource(DrawableRes.control_bg);
        }

        // 항목 별 데이터 셋팅
        final int pos = position;

        // 일련번호
        holder.numberText.setText(pos + 1 + "");

        // 유저 닉네임
        holder.nicknameText.setText(getItem(pos).userNickName);

        // 유저 성별
        holder.genderText.setText(getItem(pos).userGender);

        // 유저 나이
        holder.ageText.setText(getItem(pos).userAge + context.getString(StringIds._unit_age));

        // A userImgs value of exactly "NONE" selects the default thumbnail built from userNo
        // and gender. Any other value loads userImgUrl. userImgs must not be null.
        holder.thumbnailImage.setClipToOutline(true);

        // 기본 섬네일 주소
        String unfilledImg = AppUtils.buildRandomThumbUrl(context, getItem(pos).userNo, getItem(pos).userGender, "basic_profile_thumnail");

        // 이미지가 존재하지 않는 경우
        if(getItem(pos).userImgs.equals("NONE")) {

            // 섬네일 이미지 셋팅
            com.bumptech.glide.Glide.with(context).load(unfilledImg).into(holder.thumbnailImage);

        } else { // 이미지가 존재하는 경우

            // 섬네일 이미지 셋팅
            com.bumptech.glide.Glide.with(context)
                    .load(getItem(pos).userImgUrl)
                    .error(unfilledImg)
                    .into(holder.thumbnailImage);
        }

        // 플레이 버튼 클릭 처리
        holder.playButton.setOnClickListener(v -> onPlayClick(pos, 1, v));

        // 리밋 포인트 체크
        limit = 0;

        // 로그인 한 경우
        if(this.app.getUserInfo().userNo > 0) {

            // 유저정보에 리밋 포인트 셋팅
            limit = this.app.getUserInfo().userPartTime;
        }

        // 스톱 버튼 클릭 처리
        holder.stopButton.setOnClickListener(v -> onStopClick(pos, 0, v));

        // 방송 버튼 클릭 처리
        holder.broadcastIcon.setOnClickListener(v -> onBroadcastClick(pos, v));

        // 첫번째인 경우
        if(position == 0) {
            // Follows the same first-row/other-row colour split as above and is set on every bind
            // for recycled rows.
            holder.pointText.setTextColor(Color.WHITE);
        } else {
            holder.pointText.setTextColor(context.getResources().getColor(ColorRes.text_dark));
        }

        // 유저 타입이 로그인 유저 성별과 같거나, 1타입이면서 여성이 로그인한 경우
        if(userType.equals(this.app.getUserGender()) || (userType.equals(context.getString(StringIds._type_one))
                && this.app.getUserGender().equalsIgnoreCase(context.getString(StringIds.gender_female)))) {

            // 재생 정보 숨김, 포인트 보임
            holder.controlLayout.setVisibility(View.GONE);
            // Points are shown and controls hidden when userType equals the logged-in user's
            // gender. The same happens for the type-one list when the logged-in user is female,
            // compared case-insensitively.
            holder.pointText.setVisibility(View.VISIBLE);

        } else { // 그외...

            // 재생 정보 표시, 포인트 숨김
            holder.controlLayout.setVisibility(View.VISIBLE);
            // For every other combination, controls are shown and points hidden.
            holder.pointText.setVisibility(View.GONE);
        }

        // 포인트 표시
        holder.pointText.setText(AppUtils.formatCount(getItem(pos).totalScore));

        // pointText gets its value even while hidden.
        return convertView;
    }
}
