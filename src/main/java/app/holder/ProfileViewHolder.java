/*
 * Field set for one block-list row, kept on the row's tag so a recycled row skips findViewById; it
 * has no logic.
 */
package app.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row holder of profileListItem (ProfileAdapter, the block list).
 */
public class ProfileViewHolder {
    public ImageView imageView;
    public TextView textUserId;
    public TextView textGender;
    public TextView textAge;
    public TextView textSDate;
    public LinearLayout textGenderLayer;
    public LinearLayout textSdateLayer;
}
