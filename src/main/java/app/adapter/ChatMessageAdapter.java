/*
 * Binds a list of UserExtras chat entries into ListView rows, caching each row's child views in a
 * MessageViewHolder stored in the row's tag. getView shows a date header when an entry's date key,
 * from parseDateKey, rises above the previous entry's. It then branches on whether the entry's
 * startId matches the userNo from app.getUserInfo(): the matching branch fills otherBubbleRow and
 * hides myBubbleRow, and the other branch does the reverse and also loads an avatar. Bubble rows
 * place their time labels through one-shot layout listeners, since the margins depend on measured
 * bubble widths. setItems swaps the backing list and triggers a rebind.
 */
package app.adapter;

import app.holder.MessageViewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.model.UserExtras;
import app.resources2.DimenRes;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import kr.belvilor.Application;

public class ChatMessageAdapter extends BaseAdapter {

    public final String tag = getClass().getSimpleName();

    public Context context;
    /**
     * Backing list read by position in getView. Each entry's summary must hold at least 16
     * characters, since the first ten are parsed as a date key and characters 11 to 15 are shown
     * as the time.
     */
    public ArrayList<UserExtras> items;

    /**
     * Avatar loaded in the non-matching branch when an entry's detail equals app.noneName;
     * otherwise the entry's own detail is loaded.
     */
    public String myAvatarUrl;
    /**
     * When false, both the name and icon labels are hidden on every row; when true, their
     * visibility depends on each entry's iconUrl, as set in getView.
     */
    public boolean showName;

    //application 객체
    public Application app;

    public ChatMessageAdapter(Context context, ArrayList<UserExtras> items, String myAvatarUrl, boolean showName) {

        this.items = items;
        this.context = context;
        this.myAvatarUrl = myAvatarUrl;
        this.showName = showName;

        // The application context must be kr.belvilor.Application, or this cast throws
        // ClassCastException.
        app = (Application) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserExtras getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    //Data Changed
    public void setItems(ArrayList<UserExtras> items) {
        // The list reference is kept, not copied, so later changes to the passed list show up
        // after the next notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageViewHolder viewHolder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Because a null parent is passed, the root's layout_ attributes from the XML are not
            // applied.
            convertView = inflater.inflate(ResourceIdsAlt.chatMessageItem, null);

            viewHolder = new MessageViewHolder();
            viewHolder.nameLabel = (TextView) convertView.findViewById(ResourceIdsMain.chatNameLabel);
            viewHolder.iconLabel = (TextView) convertView.findViewById(ResourceIdsMain.chatIconLabel);
            viewHolder.dateHeader = (LinearLayout) convertView.findViewById(ResourceIdsMain.chatDateHeader);
            viewHolder.dateText = (TextView) convertView.findViewById(ResourceIdsMain.chatDateText);

            viewHolder.myBubbleRow = (RelativeLayout) convertView.findViewById(ResourceIdsMain.chatMyBubbleRow);
            viewHolder.avatarView = (ImageView) convertView.findViewById(ResourceIdsMain.chatAvatar);

            viewHolder.myNameView = (TextView) convertView.findViewById(ResourceIdsMain.chatMyName);
            viewHolder.myMessageBox = (LinearLayout) convertView.findViewById(ResourceIdsMain.chatMyMessageBox);
            viewHolder.myMessageText = (TextView) convertView.findViewById(ResourceIdsMain.chatMyMessageText);
            viewHolder.myRowLayout = (LinearLayout) convertView.findViewById(ResourceIdsMain.chatMyRowLayout);

            viewHolder.otherRowLayout = (LinearLayout) convertView.findViewById(ResourceIdsMain.chatOtherRowLayout);
            viewHolder.otherTimeText = (TextView) convertView.findViewById(ResourceIdsMain.chatOtherTimeText);

            viewHolder.otherBubbleRow = (RelativeLayout) convertView.findViewById(ResourceIdsMain.chatOtherBubbleRow);
            viewHolder.otherMessageBox = (LinearLayout) convertView.findViewById(ResourceIdsMain.chatOtherMessageBox);
            viewHolder.otherNameText = (TextView) convertView.findViewById(ResourceIdsMain.chatOtherNameText);
            viewHolder.otherTimeLayout = (LinearLayout) convertView.findViewById(ResourceIdsMain.chatOtherTimeLayout);
            viewHolder.otherTimeView = (TextView) convertView.findViewById(ResourceIdsMain.chatOtherTimeView);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        // Clipping to the outline gives the avatar the shape of its background outline; it is set
        // on every bind, whether or not the row is recycled.
        viewHolder.avatarView.setClipToOutline(true);

        // show the date header on the first row and whenever the date moves forward
        if (position != 0 && (position <= 0 || parseDateKey(getItem(position - 1).summary.substring(0, 10)) >= parseDateKey(getItem(position).summary.substring(0, 10)))) {
            // Reached for every position after the first whose previous date key is greater than
            // or equal to its own. For example, keys 12345678 then 12345678 hide the header on the
            // second row, while 12345678 then 12345679 show it.
            viewHolder.dateHeader.setVisibility(View.GONE);
        } else {
            // Shown for position 0 and whenever the date key increases; the text is the raw first
            // ten characters of summary, dots included.
            viewHolder.dateHeader.setVisibility(View.VISIBLE);
            viewHolder.dateText.setText(getItem(position).summary.substring(0, 10));
        }

        // Sets a default for both labels; each branch below then changes at most one of the two
        // labels again.
        if (showName && !TextUtils.isEmpty(getItem(position).iconUrl)) {
            viewHolder.nameLabel.setVisibility(View.VISIBLE);
            viewHolder.iconLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nameLabel.setVisibility(View.GONE);
            viewHolder.iconLabel.setVisibility(View.GONE);
        }

        //메시지 분류
        if (getItem(position).startId == app.getUserInfo().userNo) { //나

            // With showName on, iconLabel takes iconUrl as its text, and the literal text "null"
            // counts as absent; nameLabel keeps the visibility set above.
            if (showName) {

                if (getItem(position).iconUrl.equals("null")) {
                    viewHolder.iconLabel.setVisibility(View.GONE);
                } else {
                    viewHolder.iconLabel.setVisibility(View.VISIBLE);
                    viewHolder.iconLabel.setText(getItem(position).iconUrl);
                }
            } else {
                viewHolder.nameLabel.setVisibility(View.GONE);
            }

            // An empty titleText or the text "null" means there is nothing to show, so the whole
            // bubble row is hidden.
            if (TextUtils.isEmpty(getItem(position).titleText) || getItem(position).titleText.equals("null")) {
                viewHolder.otherBubbleRow.setVisibility(View.GONE);
            } else {

                viewHolder.otherBubbleRow.setVisibility(View.VISIBLE);
                viewHolder.otherNameText.setText(getItem(position).titleText);
                // Characters 11 to 15 of summary are the time shown beside the bubble.
                viewHolder.otherTimeView.setText(getItem(position).summary.substring(11, 16));

                // viewHolder is assigned in two branches and so is not effectively final; this
                // final copy is what the anonymous listener captures.
                final MessageViewHolder holderCopy = viewHolder;

                // The time label's margin is set after layout, when the bubble width is known: the
                // end margin equals the bubble width plus chatTimeMarginEnd. Each listener removes
                // itself once it has run, since setting the margin lays the row out again.
                viewHolder.otherBubbleRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The cast requires otherTimeLayout's layout params to be
                        // FrameLayout.LayoutParams; any other parent type throws
                        // ClassCastException when the listener runs.
                        ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) holderCopy.otherTimeLayout.getLayoutParams();
                        layoutParams.setMargins(0, 0, holderCopy.otherMessageBox.getWidth() + context.getResources().getDimensionPixelSize(DimenRes.chatTimeMarginEnd), 0);
                        holderCopy.otherTimeLayout.setLayoutParams(layoutParams);
                        holderCopy.otherBubbleRow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

            // Hidden explicitly because a recycled row may still show this bubble from an entry of
            // the other branch.
            viewHolder.myBubbleRow.setVisibility(View.GONE);

        } else {

            //타인
            if (showName) {

                // Mirrors the matching branch, but here nameLabel takes iconUrl as its text;
                // iconLabel keeps the visibility set before the branch.
                if (getItem(position).iconUrl.equals("null")) {
                    viewHolder.nameLabel.setVisibility(View.GONE);
                } else {
                    viewHolder.nameLabel.setVisibility(View.VISIBLE);
                    viewHolder.nameLabel.setText(getItem(position).iconUrl);
                }
            } else {
                viewHolder.nameLabel.setVisibility(View.GONE);
            }

            // The same empty-or-"null" rule decides whether this bubble row appears.
            if (TextUtils.isEmpty(getItem(position).titleText) || getItem(position).titleText.equals("null")) {
                viewHolder.myBubbleRow.setVisibility(View.GONE);
            } else {

                viewHolder.myBubbleRow.setVisibility(View.VISIBLE);
                viewHolder.myMessageText.setText(getItem(position).titleText);
                viewHolder.myNameView.setText(getItem(position).nameText);
                viewHolder.otherTimeText.setText(getItem(position).summary.substring(11, 16));

                final MessageViewHolder holderCopy = viewHolder;

                // Same one-shot pattern as the listener above, but it sets myRowLayout's left
                // margin to myMessageBox's width plus chatTimeMarginStart, with the other margins
                // zeroed.
                viewHolder.myBubbleRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) holderCopy.myRowLayout.getLayoutParams();
                        layoutParams.setMargins(holderCopy.myMessageBox.getWidth() + context.getResources().getDimensionPixelSize(DimenRes.chatTimeMarginStart), 0, 0, 0);
                        holderCopy.myRowLayout.setLayoutParams(layoutParams);
                        holderCopy.myBubbleRow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

                // An entry whose detail equals app.noneName gets the adapter's myAvatarUrl; any
                // other detail value is loaded as the avatar source.
                if (app.noneName.equals(getItem(position).detail)) {
                    Glide.with(context).load(myAvatarUrl).into(viewHolder.avatarView);
                } else {
                    Glide.with(context).load(getItem(position).detail).into(viewHolder.avatarView);
                }
            }

            // Hidden for the same recycling reason as myBubbleRow in the other branch.
            viewHolder.otherBubbleRow.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Removes every dot and parses the rest as an int, so "1234.56.78" gives 12345678. Any other
     * non-digit character makes Integer.parseInt throw NumberFormatException. Keys compare in the
     * same order as the strings only when every string has the same width and layout.
     */
    public final int parseDateKey(String dateStr) {

        // . 다 뺀다
        return Integer.parseInt(dateStr.replaceAll("\\.", ""));
    }
}
