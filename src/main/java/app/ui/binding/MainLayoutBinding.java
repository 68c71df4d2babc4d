/*
 * Wraps a main layout whose RelativeLayout root holds two buttons and six RelativeLayouts: login,
 * main and four item layouts. The static bind finds each required child by id and fails on the
 * first one that is absent. The inflate overloads create the layout from
 * ResourceIdsAlt.main_layout and then call bind, so bind and inflate only return a binding with
 * all eight children present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;
import androidx.viewbinding.ViewBindings;

public final class MainLayoutBinding {
   public final Button button1;
   public final Button button2;
   public final RelativeLayout login;
   public final RelativeLayout main;
   public final RelativeLayout rootView;
   public final RelativeLayout root_item_layout_1;
   public final RelativeLayout root_item_layout_2;
   public final RelativeLayout root_item_layout_3;
   public final RelativeLayout root_item_layout_4;

   /**
    * Stores the views as given, without checks; bind is the path that verifies each one is
    * present.
    */
   public MainLayoutBinding(RelativeLayout rootView, Button button1, Button button2, RelativeLayout login, RelativeLayout main, RelativeLayout itemLayout1, RelativeLayout itemLayout2, RelativeLayout itemLayout3, RelativeLayout itemLayout4) {
      this.rootView = rootView;
      this.button1 = button1;
      this.button2 = button2;
      this.login = login;
      this.main = main;
      this.root_item_layout_1 = itemLayout1;
      this.root_item_layout_2 = itemLayout2;
      this.root_item_layout_3 = itemLayout3;
      this.root_item_layout_4 = itemLayout4;
   }

   /**
    * Lookups run in a fixed order, from button1 to root_item_layout_4, with id updated before each
    * one, so a failure names the first missing child. For example, if both login and main are
    * absent, the exception names login. The root itself is cast to RelativeLayout and becomes
    * rootView.
    */
   public static MainLayoutBinding bind(View view) {
      int id = ResourceIdsMain.button1;
      Button button1 = (Button)ViewBindings.findChildViewById(view, id);
      if(button1 != null) {
         id = ResourceIdsMain.button2;
         Button button2 = (Button)ViewBindings.findChildViewById(view, id);
         if(button2 != null) {
            id = ResourceIdsMain.login;
            RelativeLayout login = (RelativeLayout)ViewBindings.findChildViewById(view, id);
            if(login != null) {
               id = ResourceIdsMain.main;
               RelativeLayout main = (RelativeLayout)ViewBindings.findChildViewById(view, id);
               if(main != null) {
                  id = ResourceIdsMain.root_item_layout_1;
                  RelativeLayout itemLayout1 = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                  if(itemLayout1 != null) {
                     id = ResourceIdsMain.root_item_layout_2;
                     RelativeLayout itemLayout2 = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                     if(itemLayout2 != null) {
                        id = ResourceIdsMain.root_item_layout_3;
                        RelativeLayout itemLayout3 = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                        if(itemLayout3 != null) {
                           id = ResourceIdsMain.root_item_layout_4;
                           RelativeLayout itemLayout4 = (RelativeLayout)ViewBindings.findChildViewById(view, id);
                           if(itemLayout4 != null) {
                              return new MainLayoutBinding((RelativeLayout)view, button1, button2, login, main, itemLayout1, itemLayout2, itemLayout3, itemLayout4);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null. getResourceName turns the remembered id into the
      // resource name placed in the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static MainLayoutBinding inflate(LayoutInflater inflater) {
      // Passes a null parent and no attaching, so the returned root has no parent.
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static MainLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false returns the layout root itself, which bind requires.
      // The view is added to parent by hand afterwards, so parent must be non-null when
      // attachToParent is true.
      View view = inflater.inflate(ResourceIdsAlt.main_layout, parent, false);
      if(attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
