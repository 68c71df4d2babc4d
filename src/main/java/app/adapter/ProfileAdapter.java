/*
 * Lists UserInfo entries as rows showing a Glide-loaded profile photo, nickname, gender, age and a
 * date. Rows are recycled through a ProfileViewHolder kept in the view's tag. Each bind picks the
 * photo URL, falling back to a thumbnail built by AppUtils.buildRandomThumbUrl from userNo and
 * gender. Tapping the date layout routes the row's position to onItemClicked, which asks the
 * application's chat client to unblock that user's blackUserNo.
 */
package app.adapter;

import app.util.AppUtils;

import app.holder.ProfileViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kr.belvilor.Application;

import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

import app.model.UserInfo;

public class ProfileAdapter extends BaseAdapter {
    public ArrayList<UserInfo> items;
    public Context context;
    /**
     * Obtained from the context's application object. The constructor's cast throws
     * ClassCastException if that object is not this Application type.
     */
    public Application app;

    public ProfileAdapter(Context context, ArrayList<UserInfo> arrData) {
        items = arrData;
        this.context = context;
        app = (Application) context.getApplicationContext();
    }

    @Override
    public UserInfo getItem(int position) {
        return items.get(position);
    }

    /**
     * Passes the row's blackUserNo to the chat client's unblockUser with true as the last flag.
     * The view argument is not used.
     */
    public final void onItemClicked(int position, View view) {
        app.getChatClient().unblockUser(context, getItem(position).blackUserNo, true);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so rows are identified only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProfileViewHolder holder;

        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ResourceIdsAlt.profileListItem, null);
            holder = new ProfileViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(ResourceIdsMain.profileImage);
            holder.textUserId = (TextView) convertView.findViewById(ResourceIdsMain.profileUserId);
            holder.textGenderLayer = (LinearLayout) convertView.findViewById(ResourceIdsMain.profileGenderLayout);
            holder.textGender = (TextView) convertView.findViewById(ResourceIdsMain.profileGenderText);
            holder.textAge = (TextView) convertView.findViewById(ResourceIdsMain.profileAgeText);
            holder.textSdateLayer = (LinearLayout) convertView.findViewById(ResourceIdsMain.profileDateLayout);
            holder.textSDate = (TextView) convertView.findViewById(ResourceIdsMain.profileDateText);

            // The holder saved as the tag is what the else branch reads back for recycled views.
            convertView.setTag(holder);
        }
        else {
            holder = (ProfileViewHolder) convertView.getTag();
        }

        //데이터를 가져와서 텍스트 뷰에 값 적용
        //-------------------------------
        // 타원형 사진 만들기
        holder.imageView.setClipToOutline(true);
        //--------------------------------
        String imageURL;

        // The fallback thumbnail URL comes from userNo and gender. It is built for every row and
        // passed to error() in both branches.
        imageURL = AppUtils.buildRandomThumbUrl(context, getItem(position).userNo, getItem(position).userGender, "basic_profile_thumnail");
        // 사진 url이 없으면 기본 썸네일 사용
        if (getItem(position).userImgUrl.equals("NONE")) {
            // With no photo ("NONE") the fallback thumbnail is both the image to load and the
            // error image. userImgUrl must be non-null, since equals is called on it.
            Glide.with(context).load(imageURL).error(imageURL).into(holder.imageView);
        } else {
            // Otherwise the user's own URL is loaded, and Glide shows the fallback thumbnail if
            // that load fails.
            Glide.with(context).load(getItem(position).userImgUrl).error(imageURL).into(holder.imageView);
        }

        holder.textUserId.setText(getItem(position).userNickName);
        holder.textGender.setText(getItem(position).userGender);
        // Age text is the number followed by the localized ageSuffix string, e.g. 25 plus that
        // suffix.
        holder.textAge.setText(getItem(position).userAge + context.getString(StringIds.ageSuffix));

        // userSdate must be non-null, since toString is called on it directly.
        holder.textSDate.setText(getItem(position).userSdate.toString());

        // A new listener is set on every bind so the click carries this row's position. Keeping a
        // recycled view's old listener would unblock the user the view showed before.
        holder.textSdateLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position, v);
            }
        });

        return convertView;
    }
}
