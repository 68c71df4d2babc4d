/*
 * Holds the views of one row: close and action buttons, an icon, title and subtitle texts, and a
 * frame container, all supplied once by a subclass at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractRowBinding extends ViewDataBinding {
   public final Button actionButton;
   public final FrameLayout container;
   public final ImageButton closeButton;
   public final ImageView iconView;
   public final TextView subtitleText;
   public final TextView titleText;

   /**
    * The two TextViews arrive apart, the title first and the subtitle after the frame and icon, so
    * a subclass must keep that order or the texts swap.
    */
   public AbstractRowBinding(Object obj, View view, int i, ImageButton imageButton, Button button, TextView textView, FrameLayout frameLayout, ImageView imageView, TextView textView2) {
      super(obj, view, i);
      this.closeButton = imageButton;
      this.actionButton = button;
      this.titleText = textView;
      this.container = frameLayout;
      this.iconView = imageView;
      this.subtitleText = textView2;
   }
}
