/*
 * Renders point and cash history entries (LiveStatus) in the historyListItem layout, reusing
 * recycled rows through a ViewHolder kept in the view's tag. The id picks the icon family, point
 * for 1 and cash for 0 or 2. The sign of width then picks the minus or plus icon and the amount
 * color. The title is shown in parentheses unless level is -1, and the head text is localized for
 * non-Korean locales by matching fixed token strings. The amount is printed without its minus
 * sign, with a count suffix added for id 99.
 */
package app.adapter;

import app.util.AppUtils;

import app.holder.ViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.resources2.ColorIds;
import app.resources2.DrawableRes;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;

import app.model.LiveStatus;

public class UseHistoryAdapter extends BaseAdapter {

    /**
     * Held by reference, so the rows follow the caller's list as it is when the ListView asks.
     */
    public ArrayList<LiveStatus> items;
    public Context context;
    public String TAG = "UseHistoryListAdapter ===========";

    public UseHistoryAdapter(Context context, ArrayList<LiveStatus> arrlist) {
        items = arrlist;
        this.context = context;
    }

    //메시지 반환
    @Override
    public LiveStatus getItem(int position) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ResourceIdsAlt.historyListItem, null);

            //메시지에 대한 뷰 홀더 기반 설정
            holder = new ViewHolder();
            holder.headTextView = (TextView) convertView.findViewById(ResourceIdsMain.historyHeadText);
            holder.titleTextView = (TextView) convertView.findViewById(ResourceIdsMain.historyTitleText);
            holder.subTextView = (TextView) convertView.findViewById(ResourceIdsMain.historySubText);
            holder.iconView = (ImageView) convertView.findViewById(ResourceIdsMain.historyIcon);
            holder.startPosTextView = (TextView) convertView.findViewById(ResourceIdsMain.historyStartPosText);

            // The stored holder is what the else branch reads back for recycled views.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        String str = getItem(position).token;
        int id = getItem(position).id;
        int width = getItem(position).width;

        // (-) 차감/ (+) 적립
        if(id == 1) {
            // Negative width is a deduction and gets the minus icon and minusText color. Zero or a
            // positive width counts as an addition and uses the point colors.
            if(width < 0) {
                holder.iconView.setImageResource(DrawableRes.pointMinus);
                holder.startPosTextView.setTextColor(context.getResources().getColor(ColorIds.minusText));
            } else {
                holder.iconView.setImageResource(DrawableRes.pointPlus);
                holder.startPosTextView.setTextColor(context.getResources().getColor(ColorIds.pointText));
            }
        }
        // (-) 차감/ (+) 적립
        else if(id == 0 || id ==2 ) {
            // Ids 0 and 2 share the cash icons, with cashText color for additions and minusText
            // for deductions.
            if(width < 0) {
                holder.iconView.setImageResource(DrawableRes.cashMinus);
                holder.startPosTextView.setTextColor(context.getResources().getColor(ColorIds.minusText));
            } else {
                holder.iconView.setImageResource(DrawableRes.cashPlus);
                holder.startPosTextView.setTextColor(context.getResources().getColor(ColorIds.cashText));
            }
        }
        else {
            // Other ids have no icon; a recycled row drops the previous row's one.
            holder.iconView.setImageDrawable(null);
        }

        // Level -1 means no title. The text is set to empty rather than skipped, so a recycled row
        // does not keep an old title; other levels show the title in parentheses.
        if(getItem(position).level == -1) {
            str = "";
            holder.titleTextView.setText(str);
        }
        else {
            str = "(" + getItem(position).title + ")";
            holder.titleTextView.setText(str);
        }

        // A Korean locale shows the raw token. Elsewhere only the three listed token strings are
        // swapped for localized resources, and any other token is shown unchanged.
        if(AppUtils.isKorean()) {
            holder.headTextView.setText(getItem(position).token);
        }
        else {
            if(getItem(position).token.equals("영상통화 적립") ||
                    getItem(position).token.equals("영상 통화 차감")) {
                holder.headTextView.setText(context.getString(StringIds.videoCall));
            } else if(getItem(position).token.equals("출석체크")) {
                holder.headTextView.setText(context.getString(StringIds.attendanceCheck));
            }
            else {
                holder.headTextView.setText(getItem(position).token);
            }
        }
        holder.subTextView.setText(getItem(position).subtitle);

        // The amount is shown as an absolute value by deleting every minus sign from its text,
        // e.g. width -300 becomes "300". The sign is shown by the icon and color instead.
        String s = (""+getItem(position).width).replaceAll("-","");

        // Id 99 falls in the no-icon branch above. Here it gains the countSuffix text and the
        // pointText color, which override any color set earlier.
        if(id == 99) {
            s += context.getString(StringIds.countSuffix);
            holder.startPosTextView.setTextColor(context.getResources().getColor(ColorIds.pointText));
        }

        holder.startPosTextView.setText(s);

        return convertView;
    }

}
