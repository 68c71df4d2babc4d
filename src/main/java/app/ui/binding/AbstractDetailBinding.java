/*
 * Declares the views of a detail layout and its two data values, title and selected, which
 * subclasses must set through the abstract setters so that a rebind follows. A subclass
 * constructor supplies the views once, and they stay fixed after that.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractDetailBinding extends ViewDataBinding {
   public final Button actionButton;
   public final FrameLayout bottomLayout;
   public final RelativeLayout chooseTitle;
   public final ImageButton closeButton;
   public final LinearLayout contentLayout;
   public final FrameLayout footerLayout;
   public final FrameLayout headerContainer;
   /**
    * This is a nested binding, not a view, and it is null when DetailBinding finds nothing in its
    * player slot.
    */
   public final PlayerViewBinding playerView;
   public final RecyclerView recyclerView;
   public boolean selected;
   public String title;
   public final TextView titleText;

   /**
    * Views arrive in a different order from the fields, starting with chooseTitle, closeButton and
    * headerContainer. The int goes to ViewDataBinding, and DetailBinding passes 0.
    */
   public AbstractDetailBinding(Object obj, View view, int i, RelativeLayout relativeLayout, ImageButton imageButton, FrameLayout frameLayout, PlayerViewBinding playerViewBinding, Button button, TextView textView, LinearLayout linearLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, RecyclerView recyclerView) {
      super(obj, view, i);
      this.chooseTitle = relativeLayout;
      this.closeButton = imageButton;
      this.headerContainer = frameLayout;
      this.playerView = playerViewBinding;
      this.actionButton = button;
      this.titleText = textView;
      this.contentLayout = linearLayout;
      this.footerLayout = frameLayout2;
      this.bottomLayout = frameLayout3;
      this.recyclerView = recyclerView;
   }

   public abstract void setSelected(boolean selected);

   public abstract void setTitle(String title);
}
