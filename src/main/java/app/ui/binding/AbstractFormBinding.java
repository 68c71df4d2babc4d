/*
 * Holds the views of a form layout: a back button, title, status and footer texts, two EditTexts,
 * four Buttons and a container. A subclass finds them and passes them in once, and the fields
 * never change after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFormBinding extends ViewDataBinding {
   public final ImageButton backButton;
   public final Button cancelButton;
   public final EditText emailInput;
   public final TextView footerText;
   public final LinearLayout formContainer;
   public final Button nameInput;
   public final Button passwordInput;
   public final Button saveButton;
   public final TextView statusText;
   public final TextView titleText;
   public final EditText topInput;

   /**
    * Arguments come in an order unlike the field order, and a subclass must match it exactly.
    * Swapping the two EditTexts, or any of the four Buttons, still compiles but binds the wrong
    * view.
    */
   public AbstractFormBinding(Object obj, View view, int i, ImageButton imageButton, TextView textView, Button button, Button button2, EditText editText, EditText editText2, LinearLayout linearLayout, TextView textView2, Button button5, Button button6, TextView textView3) {
      super(obj, view, i);
      this.backButton = imageButton;
      this.titleText = textView;
      this.saveButton = button;
      this.cancelButton = button2;
      this.topInput = editText;
      this.emailInput = editText2;
      this.formContainer = linearLayout;
      this.statusText = textView2;
      this.nameInput = button5;
      this.passwordInput = button6;
      this.footerText = textView3;
   }
}
