/*
 * Holds final references to fifteen views of a live list item, all supplied by a subclass through
 * the constructor after ViewDataBinding's own three arguments. The constructor's parameters are
 * positional, and their order differs from the field declaration order. A subclass must therefore
 * pass each view in exactly the slot of the field it belongs to. Swapping two views of the same
 * type still compiles.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the live item layout, view_main_live_item.
 */
public abstract class AbstractLiveItemBinding extends ViewDataBinding {
   public final ConstraintLayout rootLayout;
   public final ImageView thumbImage;
   public final TextView nicknameText;
   public final ImageView connectedImage;
   /**
    * Supplied through the constructor like the other views, not set by the subclass.
    */
   public final TextView ageText;
   public final ImageView pointImage;
   public final ImageView connectedIcon;
   public final ImageView saveImage;
   public final ImageView secondImage;
   public final TextView likeCountText;
   public final TextView pointText;
   public final ImageView topImage;
   public final TextView genderText;
   public final ImageView topInputImage;
   public final ImageView newMemberImage;

   /**
    * Parameter order: point, nickname, connectedIcon, second, save, connectedImage, likeCount,
    * top, pointText, root, age, gender, topInput, thumb, newMember.
    */
   public AbstractLiveItemBinding(Object obj, View view, int i, ImageView imageView, TextView textView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, TextView textView2, ImageView imageView6, TextView textView3, ConstraintLayout constraintLayout, TextView textView4, TextView textView5, ImageView imageView7, ImageView imageView8, ImageView imageView9) {
      super(obj, view, i);
      this.pointImage = imageView;
      this.nicknameText = textView;
      this.connectedIcon = imageView2;
      this.secondImage = imageView3;
      this.saveImage = imageView4;
      this.connectedImage = imageView5;
      this.likeCountText = textView2;
      this.topImage = imageView6;
      this.pointText = textView3;
      this.rootLayout = constraintLayout;
      this.ageText = textView4;
      this.genderText = textView5;
      this.topInputImage = imageView7;
      this.thumbImage = imageView8;
      this.newMemberImage = imageView9;
   }
}
