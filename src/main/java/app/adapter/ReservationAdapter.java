/*
 * Shows a list of UserInfo entries with photo, nickname, gender, age and action buttons, and turns
 * button taps into chat-client requests. getView binds each row and sets click listeners that
 * route the row's position to onReserveClicked, onModifyClicked, onCancelClicked or onBookClicked.
 * Those handlers refuse users whose userType is not 0 with a toast; otherwise they call
 * requestCall with mode 1, 0 or 2, or call removeBookmark. onBookClicked depends on
 * isBookingAvailable, which also stores the parsed startHour and endHour fields that onBookClicked
 * then reads to build its message. setItems swaps the list and view type and refreshes the rows.
 */
package app.adapter;

import app.util.AppUtils;

import app.holder.ReservationViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.belvilor.Application;

import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

import app.model.UserInfo;

public class ReservationAdapter extends BaseAdapter {

    public ArrayList<UserInfo> items;
    public Context context;
    public Application app;
    /**
     * Compared with app.statusConnected in getView to decide whether the cancel button is shown.
     */
    public int viewType;

    /**
     * Holds the result of the last isBookingAvailable call made by onBookClicked.
     */
    public boolean booked;
    /**
     * Written only by isBookingAvailable once its input passes the null and empty checks, and read
     * by onBookClicked. startHour is the first two characters of the time string and endHour is
     * the rest.
     */
    public String startHour;
    public String endHour;

    public ReservationAdapter(Context context, ArrayList<UserInfo> arrlist, int viewType) {
        items = arrlist;
        this.context = context;
        this.viewType = viewType;
        app = (Application) context.getApplicationContext();
    }

    // userNewbieTime은 "HHHH" 형식(시작 시각 두 자리 + 종료 시각)
    public boolean isBookingAvailable(String userNewbieTime) {
        // Returns true only when the current hour h satisfies start <= h < end. Example: "0923"
        // gives startHour "09" and endHour "23". At 14:xx the check 9 <= 14 < 23 holds, while at
        // 23:xx it fails because the end hour is exclusive.
        boolean result = false;

        if(userNewbieTime == null)
            return false;

        // The literal text "null" and the empty string count as a missing value and return before
        // startHour is set.
        if(userNewbieTime.equals("null") || userNewbieTime.equals(""))
            return false;

        // "HH" yields the hour as 00 to 23 in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH", Locale.getDefault());
        String currentHour = sdf.format(new Date());

        if(currentHour.equals(""))
            return false;

        int curTime = Integer.parseInt(currentHour);

        // Input shorter than two characters makes substring throw, and non-digit text makes
        // parseInt throw NumberFormatException. Neither is caught here.
        endHour = userNewbieTime.substring(2);
        startHour = userNewbieTime.substring(0,2);
        int sTime = Integer.parseInt(startHour);
        int eTime = Integer.parseInt(endHour);

        if( sTime <= curTime && curTime < eTime)
            result = true;

        return result;
    }

    @Override
    public UserInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReservationViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // view 생성
            convertView = inflater.inflate(ResourceIdsAlt.reservationListItem, null);
            // 홀더 생성 및 Tag로 등록
            holder = new ReservationViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(ResourceIdsMain.reservationImage);
            holder.textUserId = (TextView) convertView.findViewById(ResourceIdsMain.reservationUserId);
            holder.textGender = (TextView) convertView.findViewById(ResourceIdsMain.reservationGenderText);
            holder.textAge = (TextView) convertView.findViewById(ResourceIdsMain.reservationAgeText);
            holder.bookBtn = (ImageButton) convertView.findViewById(ResourceIdsMain.reservationBookButton);
            holder.modifyBtn = (ImageButton) convertView.findViewById(ResourceIdsMain.reservationModifyButton);
            holder.cancelBtn = (ImageButton) convertView.findViewById(ResourceIdsMain.reservationCancelButton);
            holder.bool_bookBtn = (ImageButton) convertView.findViewById(ResourceIdsMain.reservationTimeBookButton);

            // The holder stored as the tag is read back in the else branch when a view is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ReservationViewHolder) convertView.getTag();
        }

        // userPartTime 3 swaps the modify button for the time-limited book button. Every bind sets
        // both visibilities, so a recycled row never keeps the other state.
        if(getItem(position).userPartTime == 3) {
            holder.modifyBtn.setVisibility(View.GONE);
            holder.bool_bookBtn.setVisibility(View.VISIBLE);
        } else {
            holder.modifyBtn.setVisibility(View.VISIBLE);
            holder.bool_bookBtn.setVisibility(View.GONE);
        }

        // Listeners are reassigned on every bind so they carry this row's position rather than the
        // one the recycled view showed last.
        holder.bool_bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookClicked(position, v);
            }
        });

        // The fallback thumbnail here is derived from bookmarkUserNo, together with gender.
        String imageURL = AppUtils.buildRandomThumbUrl(context, getItem(position).bookmarkUserNo, getItem(position).userGender, "basic_profile_thumnail");

        //-------------------------------
        // 타원형 사진 만들기
        holder.imageView.setClipToOutline(true);
        //--------------------------------

        // 사진 url이 없으면 기본 썸네일 사용
        if(getItem(position).userImgUrl.equals("NONE")) {
            // With no photo ("NONE") the fallback is both the image to load and the error image.
            // Otherwise the user's URL is loaded and the fallback shows only if that load fails.
            Glide.with(context).load(imageURL).error(imageURL).into(holder.imageView);
        } else {
            Glide.with(context).load(getItem(position).userImgUrl).error(imageURL).into(holder.imageView);
        }

        //----------------------------

        holder.textUserId.setText(getItem(position).userNickName);

        holder.textGender.setText(getItem(position).userGender);
        holder.textAge.setText(getItem(position).userAge + context.getString(StringIds.ageSuffix));

        // 예약 이동
        holder.bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReserveClicked(position, v);
            }
        });

        // 예약 수정
        holder.modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onModifyClicked(position, v);
            }
        });

        // 예약 취소
        if(viewType == app.statusConnected) {
            // Cancel is shown and wired only when viewType equals app.statusConnected. Otherwise
            // it is hidden, and any listener left from an earlier bind stays attached to the
            // hidden button.
            holder.cancelBtn.setVisibility(View.VISIBLE);
            holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClicked(position, v);
                }
            });
        } else {
            holder.cancelBtn.setVisibility(View.GONE);
        }

        return convertView;
    }
    // 예약 이동
    public final void onReserveClicked(int position, View view) {
        // Only userType 0 may be called, with mode 1 passed to requestCall. Any other type gets
        // the requestNotAllowed toast.
        if(getItem(position).userType == 0) {
            app.getChatClient().requestCall(this.context, getItem(position).bookmarkUserNo, 1);
        }  else {
            AppUtils.showToast(context, context.getString(StringIds.requestNotAllowed));
        }
    }

    // 예약수정
    public final void onModifyClicked(int position, View view) {
        if(app.getUserInfo().userNo < 0) {
            int partTime = app.getUserInfo().userPartTime;
        }

        // Same userType 0 gate as onReserveClicked, but requestCall gets mode 0.
        if(getItem(position).userType == 0) {
            app.getChatClient().requestCall(this.context, getItem(position).bookmarkUserNo, 0);
        } else {
            AppUtils.showToast(context, context.getString(StringIds.requestNotAllowed));
        }
    }

    // 예약 취소
    public final void onCancelClicked(int position, View view) {
        // Removes the row's bookmark through the chat client, passing true and null as the
        // remaining arguments. The adapter's own list is not changed here.
        app.getChatClient().removeBookmark(context, getItem(position).bookmarkUserNo, true, null);
    }

    public void setItems(ArrayList<UserInfo> items, int viewType) {
        this.items = items;
        this.viewType = viewType;
        // Makes the ListView re-read getCount and rebind its rows after the list and viewType are
        // swapped.
        notifyDataSetChanged();
    }

    public final void onBookClicked(int position, View view) {
        // booked and startHour are reset first so that a skipped parse cannot leave the previous
        // row's hours in the message.
        booked = false;
        String userNewbieTime = getItem(position).userNewbieTime;
        startHour = null;

        booked = isBookingAvailable(userNewbieTime);

        // The userType check runs first, so a user who is not type 0 gets the not-allowed toast
        // even inside their time window.
        if(getItem(position).userType != 0) {
            AppUtils.showToast(context, context.getString(StringIds.requestNotAllowed));
        }
        else if(booked) {
            // Inside the time window a type 0 user is called with mode 2.
            app.getChatClient().requestCall(this.context, getItem(position).bookmarkUserNo, 2);
        }
        else {
            // 시간이 아닐때 안내 메시지
            String msg;

            // startHour is still null when userNewbieTime was null, "null" or empty, or when the
            // current hour came back empty, so a generic message is shown. Otherwise the window is
            // named: startHour "09" and endHour "23" give 09:00 ~ 23:00.
            if(startHour == null) {
                msg = "요청하신 회원님은 현재 보이스팅 활동시간이 아닙니다.";
            } else {
                msg = "요청하신 회원님은 " + startHour + ":00 ~ " + endHour + ":00 시간에만 보이스팅 요청이 가능합니다.";
            }

            AppUtils.showCenteredToast(this.context, msg);
        }
    }
}
