/*
 * Field set for one bookmark row, including its four action buttons, kept on the row's tag so a
 * recycled row skips findViewById.
 */
package app.holder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of reservationListItem (ReservationAdapter, the bookmark list).
 */
public class ReservationViewHolder {
    public ImageView imageView;
    public TextView textUserId;
    public TextView textGender;
    public TextView textAge;
    public ImageButton bookBtn;
    public ImageButton modifyBtn;
    public ImageButton cancelBtn;
    public ImageButton bool_bookBtn;
}
