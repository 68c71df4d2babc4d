/*
 * Binds a form layout that has no variables. The constructor maps eleven ids to slots, hands the
 * views to AbstractFormBinding and calls invalidateAll. After that, each executeBindings pass only
 * clears the dirty bits, since there is nothing to write.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources2.ResourceIdsMain;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FormBinding extends AbstractFormBinding {
   /**
    * Ids map to slots 1 through 11 of the 12-slot views array; slot 0 is not listed and holds the
    * root LinearLayout.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * -1 sets every bit, so hasPendingBindings() reports pending work from construction onward.
    */
   public long mDirtyFlags = -1L;
   public final LinearLayout mboundView0;

   static {
      sViewsWithIds.put(ResourceIdsMain.close_button, 1);
      sViewsWithIds.put(ResourceIdsMain.form_footer_text, 2);
      sViewsWithIds.put(ResourceIdsMain.form_email_input, 3);
      sViewsWithIds.put(ResourceIdsMain.form_password_input, 4);
      sViewsWithIds.put(ResourceIdsMain.form_top_input, 5);
      sViewsWithIds.put(ResourceIdsMain.form_cancel_button, 6);
      sViewsWithIds.put(ResourceIdsMain.form_container, 7);
      sViewsWithIds.put(ResourceIdsMain.form_status_text, 8);
      sViewsWithIds.put(ResourceIdsMain.form_name_input, 9);
      sViewsWithIds.put(ResourceIdsMain.title_text, 10);
      sViewsWithIds.put(ResourceIdsMain.form_save_button, 11);
   }

   public FormBinding(DataBindingComponent component, View view) {
      this(component, view, ViewDataBinding.mapBindings(component, view, 12, null, sViewsWithIds));
   }

   public FormBinding(DataBindingComponent component, View view, Object[] views) {
      // Slots reach the superclass out of order. For example, slot 1, the close_button id, becomes
      // backButton; slot 9 becomes nameInput; and slot 4, the password input id, becomes
      // passwordInput. Reordering only one side casts or binds views wrongly.
      super(component, view, 0, (ImageButton)views[1], (TextView)views[10], (Button)views[11], (Button)views[6], (EditText)views[5], (EditText)views[3], (LinearLayout)views[7], (TextView)views[8], (Button)views[9], (Button)views[4], (TextView)views[2]);
      this.mboundView0 = (LinearLayout)views[0];
      this.mboundView0.setTag((Object)null);
      this.setRootTag(view);
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      // With no bound views, a pass just resets the bits so that hasPendingBindings turns false.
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
         // Any nonzero value works, since executeBindings never tests which bits are set.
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
