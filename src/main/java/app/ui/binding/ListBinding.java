/*
 * Binds a list screen layout that declares no variables. Seven ids map to slots, and the
 * constructor passes those views to AbstractListBinding and requests a first pass. Every
 * executeBindings pass only resets the dirty bits.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources2.ResourceIdsMain;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListBinding extends AbstractListBinding {
   /**
    * Slots 1 to 7 of the 8-slot array come from these ids; slot 0 is not listed and holds the root
    * ConstraintLayout cast in the constructor.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * -1 sets every bit, so hasPendingBindings() reports pending work from construction onward.
    */
   public long mDirtyFlags = -1L;
   public final ConstraintLayout mboundView0;

   static {
      sViewsWithIds.put(ResourceIdsMain.list_title, 1);
      sViewsWithIds.put(ResourceIdsMain.list_subtitle, 2);
      sViewsWithIds.put(ResourceIdsMain.list_view, 3);
      sViewsWithIds.put(ResourceIdsMain.list_top_text, 4);
      sViewsWithIds.put(ResourceIdsMain.list_top_text_secondary, 5);
      sViewsWithIds.put(ResourceIdsMain.refresh_layout, 6);
      sViewsWithIds.put(ResourceIdsMain.grid_view, 7);
   }

   public ListBinding(DataBindingComponent component, View view) {
      this(component, view, ViewDataBinding.mapBindings(component, view, 8, null, sViewsWithIds));
   }

   public ListBinding(DataBindingComponent component, View view, Object[] views) {
      // Not slot order: slots 4 and 5 feed topText and topText1, and slots 1 and 2 feed titleText
      // and subtitleText.
      super(component, view, 0, (TextView)views[4], (TextView)views[5], (RecyclerView)views[3], (SwipeRefreshLayout)views[6], (RecyclerView)views[7], (TextView)views[1], (TextView)views[2]);
      this.mboundView0 = (ConstraintLayout)views[0];
      this.mboundView0.setTag((Object)null);
      this.setRootTag(view);
      // Sets bit 1 and schedules a rebind; with nothing bound, the pass this triggers only zeroes
      // the flags.
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      // Clearing under the lock lets hasPendingBindings report false afterwards; no view is
      // touched.
      synchronized (this) {
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      // Reads the flags under the same lock the writers use. Any nonzero value, including 1 from
      // invalidateAll, counts as pending.
      synchronized (this) {
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   public void invalidateAll() {
      synchronized (this) {
         // The value only has to be nonzero, since executeBindings never looks at individual bits.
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
