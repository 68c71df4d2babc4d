/*
 * Binds a detail layout whose title and selected values drive three TextViews: titleText shows
 * title, and two labels show resource strings picked by selected. Each setter stores its value,
 * sets a dirty bit under the object lock and requests a rebind. executeBindings then takes and
 * clears the bits and updates only the views those bits cover. The constructor fills the view
 * table from the static id map and calls invalidateAll, so the first pass writes every text.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResourceIdsMain;
import app.resources2.StringIds;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DetailBinding extends AbstractDetailBinding {
   /**
    * Maps ids to slots 4 to 12 of the 13-slot views array. Slots 0 to 3 are not listed; they hold
    * the root and the three TextViews that the constructor casts.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   // Dirty bits: 1 = title, 2 = selected, 4 = rebind everything.
   public long mDirtyFlags = -1L;
   public final ConstraintLayout mboundView0;
   public final TextView mboundView1;
   public final TextView mboundView2;

   static {
      sViewsWithIds.put(ResourceIdsMain.player_view, 4);
      sViewsWithIds.put(ResourceIdsMain.choose_title, 5);
      sViewsWithIds.put(ResourceIdsMain.close_button, 6);
      sViewsWithIds.put(ResourceIdsMain.detail_content, 7);
      sViewsWithIds.put(ResourceIdsMain.detail_list, 8);
      sViewsWithIds.put(ResourceIdsMain.detail_action_button, 9);
      sViewsWithIds.put(ResourceIdsMain.detail_footer, 10);
      sViewsWithIds.put(ResourceIdsMain.detail_bottom, 11);
      sViewsWithIds.put(ResourceIdsMain.detail_header, 12);
   }

   public DetailBinding(DataBindingComponent component, View view) {
      this(component, view, ViewDataBinding.mapBindings(component, view, 13, null, sViewsWithIds));
   }

   public DetailBinding(DataBindingComponent component, View view, Object[] views) {
      // Slot 4 is a sub-layout wrapped by PlayerViewBinding.bind, which throws if its animation
      // view is absent. An empty slot gives a null playerView.
      super(component, view, 0, (RelativeLayout)views[5], (ImageButton)views[6], (FrameLayout)views[12], views[4] != null?PlayerViewBinding.bind((View)views[4]):null, (Button)views[9], (TextView)views[3], (LinearLayout)views[7], (FrameLayout)views[10], (FrameLayout)views[11], (RecyclerView)views[8]);
      this.mboundView0 = (ConstraintLayout)views[0];
      this.mboundView0.setTag((Object)null);
      this.mboundView1 = (TextView)views[1];
      this.mboundView1.setTag((Object)null);
      this.mboundView2 = (TextView)views[2];
      this.mboundView2.setTag((Object)null);
      this.titleText.setTag((Object)null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         // Reading and zeroing the bits in one locked step means a setter that runs during the
         // pass leaves its bit set for the next pass instead of losing it.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      String title = this.title;
      boolean selected = this.selected;
      // Bit 2 or 4 means the label and status strings must be recomputed. For example, after
      // setSelected(true) alone the flags are 2, and 2 & 6 is 2, so both labels switch to their
      // selected strings. titleText is left alone because the mask 5 test fails.
      long selectedFlags = dirtyFlags & 6L;
      String labelText;
      String statusText;
      if (selectedFlags != 0L) {
         if (selectedFlags != 0L) {
            dirtyFlags |= selected ? 80L : 40L;
         }
         labelText = this.mboundView1.getResources().getString(selected ? StringIds.detail_label_selected : StringIds.detail_label_unselected);
         Resources resources;
         int statusId;
         if (selected) {
            resources = this.mboundView2.getResources();
            statusId = StringIds.detail_status_selected;
         } else {
            resources = this.mboundView2.getResources();
            statusId = StringIds.detail_status_unselected;
         }
         statusText = resources.getString(statusId);
      } else {
         labelText = null;
         statusText = null;
      }
      if ((6L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.mboundView1, labelText);
         TextViewBindingAdapter.setText(this.mboundView2, statusText);
      }
      if ((dirtyFlags & 5L) != 0L) {
         TextViewBindingAdapter.setText(this.titleText, title);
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

   @Override
   public void setSelected(boolean selected) {
      // The field is written before the bit is set, so the pass that sees bit 2 reads the new
      // value. The id given to notifyPropertyChanged is a property id, not the dirty bit.
      this.selected = selected;
      synchronized (this) {
         this.mDirtyFlags |= 2L;
      }
      this.notifyPropertyChanged(2);
      super.requestRebind();
   }

   @Override
   public void setTitle(String title) {
      this.title = title;
      synchronized (this) {
         this.mDirtyFlags |= 1L;
      }
      this.notifyPropertyChanged(4);
      super.requestRebind();
   }

   public void invalidateAll() {
      synchronized (this) {
         // Replaces any pending 1 or 2, since in executeBindings() bit 4 passes both masks, 6 and 5.
         this.mDirtyFlags = 4L;
      }
      this.requestRebind();
   }

   // The binding compiler writes these two; title and selected are set through their setters, and no field is observed.
   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
