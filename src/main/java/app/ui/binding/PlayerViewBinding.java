/*
 * Wraps a player sub-layout: bind takes its FrameLayout root and requires a child animation view,
 * which DetailBinding reaches through its playerView field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.resources2.ResourceIdsMain;
import androidx.viewbinding.ViewBindings;

public final class PlayerViewBinding {
   public final LottieAnimationView animationView;
   public final FrameLayout root;

   public PlayerViewBinding(FrameLayout root, LottieAnimationView animationView) {
      this.root = root;
      this.animationView = animationView;
   }

   /**
    * A missing animation_view raises a NullPointerException naming that resource. The view passed
    * in must itself be a FrameLayout, or the cast fails.
    */
   public static PlayerViewBinding bind(View view) {
      int id = ResourceIdsMain.animation_view;
      LottieAnimationView animationView = (LottieAnimationView)ViewBindings.findChildViewById(view, id);
      PlayerViewBinding binding;
      if(animationView != null) {
         binding = new PlayerViewBinding((FrameLayout)view, animationView);
      } else {
         String resourceName = view.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      return binding;
   }
}
