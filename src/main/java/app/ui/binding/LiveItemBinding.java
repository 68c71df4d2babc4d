/*
 * Concrete data-binding class for the live item. It collects the layout's views into an array with
 * ViewDataBinding.mapBindings, keyed by the id-to-slot table, and passes the entries to
 * AbstractLiveItemBinding in that constructor's order. The constructor marks the binding dirty and
 * requests a rebind. The next executeBindings sets the flags to zero, after which
 * hasPendingBindings reports false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ResourceIdsMain;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LiveItemBinding extends AbstractLiveItemBinding {
   /**
    * Maps ids to slots 1 to 14. Slot 0, the root, is passed up as rootLayout. Slot 9 becomes
    * ageText.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * -1 sets every bit, so hasPendingBindings() reports pending work from construction onward.
    */
   public long mDirtyFlags = -1L;

   static {
      sViewsWithIds.put(ResourceIdsMain.header_eighth_image, 1);
      sViewsWithIds.put(ResourceIdsMain.header_second_image, 2);
      sViewsWithIds.put(ResourceIdsMain.header_name_image, 3);
      sViewsWithIds.put(ResourceIdsMain.header_trailing_image, 4);
      sViewsWithIds.put(ResourceIdsMain.header_email_text, 5);
      sViewsWithIds.put(ResourceIdsMain.header_password_image, 6);
      sViewsWithIds.put(ResourceIdsMain.header_footer_image, 7);
      sViewsWithIds.put(ResourceIdsMain.header_save_image, 8);
      sViewsWithIds.put(ResourceIdsMain.header_label, 9);
      sViewsWithIds.put(ResourceIdsMain.header_caption, 10);
      sViewsWithIds.put(ResourceIdsMain.header_top_text, 11);
      sViewsWithIds.put(ResourceIdsMain.header_sixth_text, 12);
      sViewsWithIds.put(ResourceIdsMain.header_top_image, 13);
      sViewsWithIds.put(ResourceIdsMain.header_top_input_image, 14);
   }

   public LiveItemBinding(DataBindingComponent component, View view) {
      // 15 entries cover slot 0 plus slots 1 to 14.
      this(component, view, ViewDataBinding.mapBindings(component, view, 15, null, sViewsWithIds));
   }

   public LiveItemBinding(DataBindingComponent component, View view, Object[] views) {
      // Slots come from sViewsWithIds. For example, header_name_image is slot 3 and becomes
      // pointImage, and header_eighth_image is slot 1 and becomes thumbImage. The third argument,
      // 0, is ViewDataBinding's local observed-field count.
      super(component, view, 0, (ImageView)views[3], (TextView)views[5], (ImageView)views[6], (ImageView)views[2], (ImageView)views[8], (ImageView)views[7], (TextView)views[12], (ImageView)views[13], (TextView)views[11], (ConstraintLayout)views[0], (TextView)views[9], (TextView)views[10], (ImageView)views[14], (ImageView)views[1], (ImageView)views[4]);
      // The root is rootLayout here, so its tag is cleared through that field.
      this.rootLayout.setTag((Object)null);
      // setRootTag stores this binding on the root view, so DataBindingUtil.getBinding can find it
      // from that view.
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      synchronized (this) {
         // The flags are never read here, only cleared.
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         // Any nonzero flags count as pending, so after invalidateAll this stays true until
         // executeBindings runs.
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   public void invalidateAll() {
      synchronized (this) {
         // Overwrites with 4, the only bit this class sets.
         this.mDirtyFlags = 4L;
      }
      // requestRebind asks ViewDataBinding to run executeBindings later instead of calling it
      // directly here.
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
