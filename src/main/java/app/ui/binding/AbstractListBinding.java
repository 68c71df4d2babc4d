/*
 * Holds the views of a list screen: four TextViews, two RecyclerViews and a SwipeRefreshLayout,
 * handed over once by a subclass and never reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the list layout. listView and gridView are both RecyclerViews, with refreshLayout
 * between them in the parameter list.
 */
public abstract class AbstractListBinding extends ViewDataBinding {
   public final RecyclerView gridView;
   public final RecyclerView listView;
   public final SwipeRefreshLayout refreshLayout;
   public final TextView subtitleText;
   public final TextView titleText;
   public final TextView topText;
   public final TextView topText1;

   /**
    * Both TextView pairs share a type, so a subclass that swaps topText with titleText, or
    * topText1 with subtitleText, compiles but binds the wrong view. ListBinding feeds these four
    * from slots 4, 5, 1 and 2.
    */
   public AbstractListBinding(Object obj, View view, int i, TextView textView, TextView textView2, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView2, TextView textView3, TextView textView4) {
      super(obj, view, i);
      this.topText = textView;
      this.topText1 = textView2;
      this.listView = recyclerView;
      this.refreshLayout = swipeRefreshLayout;
      this.gridView = recyclerView2;
      this.titleText = textView3;
      this.subtitleText = textView4;
   }
}
