/*
 * Holds the views of one chat row: fields for the user's own message (the my names), fields for
 * the other party's message (the other names), and a date header. Stored on the row's tag, it lets
 * a recycled row skip findViewById. It holds plain public references and has no logic.
 */
package app.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row holder of chatMessageItem (ChatMessageAdapter).
 */
public class MessageViewHolder {
    public TextView nameLabel;
    public TextView iconLabel;
    public TextView dateText;
    public TextView myNameView;
    public TextView myMessageText;
    public TextView otherTimeText;
    public TextView otherNameText;
    public TextView otherTimeView;
    public LinearLayout dateHeader;
    public LinearLayout myMessageBox;
    public LinearLayout myRowLayout;
    public LinearLayout otherRowLayout;
    public LinearLayout otherMessageBox;
    public LinearLayout otherTimeLayout;
    public RelativeLayout myBubbleRow;
    public RelativeLayout otherBubbleRow;
    public ImageView avatarView;
}
