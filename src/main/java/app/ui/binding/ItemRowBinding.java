/*
 * Looks up a list row's four child views by id and wraps them with the row's ConstraintLayout
 * root. This happens either on a freshly inflated view through inflate or on an existing view
 * through bind. There is no dirty tracking: the views are found once and kept in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import androidx.viewbinding.ViewBindings;

public final class ItemRowBinding {
   public final CheckBox checkBox;
   public final ConstraintLayout containerLayout;
   /**
    * Holds the view found by the item_label id.
    */
   public final TextView mboundView1;
   public final ConstraintLayout rootView;
   public final TextView subtitleText;
   public final TextView titleText;

   public ItemRowBinding(ConstraintLayout rootView, TextView titleText, CheckBox checkBox, TextView subtitleText, TextView labelText, ConstraintLayout containerLayout) {
      this.rootView = rootView;
      this.titleText = titleText;
      this.checkBox = checkBox;
      this.subtitleText = subtitleText;
      this.mboundView1 = labelText;
      this.containerLayout = containerLayout;
   }

   /**
    * Children are checked in the order title, check box, subtitle, label, and id is updated before
    * each lookup. When one is missing, id still names that view and the exception reports its
    * resource name. For example, a row without item_subtitle fails naming item_subtitle, even if
    * the label is also missing.
    */
   public static ItemRowBinding bind(View view) {
      int id = ResourceIdsMain.item_title;
      TextView titleText = (TextView)ViewBindings.findChildViewById(view, id);
      if(titleText != null) {
         id = ResourceIdsMain.item_check_box;
         CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(view, id);
         if(checkBox != null) {
            id = ResourceIdsMain.item_subtitle;
            TextView subtitleText = (TextView)ViewBindings.findChildViewById(view, id);
            if(subtitleText != null) {
               id = ResourceIdsMain.item_label;
               TextView labelText = (TextView)ViewBindings.findChildViewById(view, id);
               if(labelText != null) {
                  // The row root doubles as containerLayout, so rootView and containerLayout are
                  // the same object.
                  ConstraintLayout containerLayout = (ConstraintLayout)view;
                  return new ItemRowBinding((ConstraintLayout)view, titleText, checkBox, subtitleText, labelText, containerLayout);
               }
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching and adds the view afterwards, so bind receives the row itself
      // rather than the parent. parent must be non-null when attachToParent is true.
      View view = inflater.inflate(ResourceIdsAlt.item_row, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
