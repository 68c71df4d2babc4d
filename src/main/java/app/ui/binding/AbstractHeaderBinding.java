package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the header layout. Types follow the constructor, not the names: cancelButton is a
 * ConstraintLayout. footerText, nameInput, passwordInput, saveButton and topInput are ImageViews.
 */
public abstract class AbstractHeaderBinding extends ViewDataBinding {
   public final ConstraintLayout cancelButton;
   public final ImageView eighthImage;
   public final TextView emailInput;
   public final ImageView footerText;
   /**
    * Supplied through the constructor like the other views, not set by the subclass.
    */
   public final TextView mboundView3;
   public final ImageView nameInput;
   public final ImageView passwordInput;
   public final ImageView saveButton;
   public final ImageView secondImage;
   public final TextView sixthImage;
   public final TextView topText2;
   public final ImageView topText3;
   public final TextView topText5;
   public final ImageView topInput;
   public final ImageView trailingImage;

   public AbstractHeaderBinding(Object obj, View view, int i, ImageView imageView, TextView textView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, TextView textView2, ImageView imageView6, TextView textView3, ConstraintLayout constraintLayout, TextView textView4, TextView textView5, ImageView imageView7, ImageView imageView8, ImageView imageView9) {
      super(obj, view, i);
      this.nameInput = imageView;
      this.emailInput = textView;
      this.passwordInput = imageView2;
      this.secondImage = imageView3;
      this.saveButton = imageView4;
      this.footerText = imageView5;
      this.sixthImage = textView2;
      this.topText3 = imageView6;
      this.topText2 = textView3;
      this.cancelButton = constraintLayout;
      this.mboundView3 = textView4;
      this.topText5 = textView5;
      this.topInput = imageView7;
      this.eighthImage = imageView8;
      this.trailingImage = imageView9;
   }
}
