/*
 * Binds a row layout with no variables. Six ids map to slots, and the constructor hands the views
 * to AbstractRowBinding and requests a first pass. Each executeBindings pass only clears the dirty
 * bits.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ResourceIdsMain;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RowBinding extends AbstractRowBinding {
   /**
    * Slots 1 to 6 of the 7-slot views array come from these ids; slot 0 holds the root
    * ConstraintLayout.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * -1 sets every bit, so hasPendingBindings() reports pending work from construction onward.
    */
   public long mDirtyFlags = -1L;
   public final ConstraintLayout mboundView0;

   static {
      sViewsWithIds.put(ResourceIdsMain.close_button, 1);
      sViewsWithIds.put(ResourceIdsMain.row_icon, 2);
      sViewsWithIds.put(ResourceIdsMain.row_subtitle, 3);
      sViewsWithIds.put(ResourceIdsMain.title_text, 4);
      sViewsWithIds.put(ResourceIdsMain.row_action_button, 5);
      sViewsWithIds.put(ResourceIdsMain.row_container, 6);
   }

   public RowBinding(DataBindingComponent component, View view) {
      this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, sViewsWithIds));
   }

   public RowBinding(DataBindingComponent component, View view, Object[] views) {
      // Slots go out of order: slot 1, close_button, becomes closeButton; slot 5 becomes
      // actionButton; slot 4 titleText; slot 6 container; slot 2 iconView; and slot 3
      // subtitleText.
      super(component, view, 0, (ImageButton)views[1], (Button)views[5], (TextView)views[4], (FrameLayout)views[6], (ImageView)views[2], (TextView)views[3]);
      this.mboundView0 = (ConstraintLayout)views[0];
      this.mboundView0.setTag((Object)null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      // Nothing is bound, so the pass only zeroes the flags and hasPendingBindings turns false.
      synchronized (this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   public void invalidateAll() {
      synchronized (this) {
         // Any nonzero value marks work as pending, since executeBindings does not test individual
         // bits.
         this.mDirtyFlags = 1L;
      }
      this.requestRebind();
   }

   // The binding compiler writes these two; the layout has no variables or observed fields to set.
   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
