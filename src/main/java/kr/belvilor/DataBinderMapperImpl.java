/*
 * Resolves a layout resource id and an inflated view to a data binding object for androidx data
 * binding. A static table turns each known layout id into a local case number. getDataBinder then
 * checks the root view's tag against the tag expected for that case before building the matching
 * binding class. Layout ids outside the table give null, and a known layout with a missing or
 * wrong tag throws.
 */
package kr.belvilor;

import android.util.SparseIntArray;
import android.view.View;

import app.resources2.ResourceIdsAlt;
import app.ui.binding.DetailBinding;
import app.ui.binding.FormBinding;
import app.ui.binding.LiveItemBinding;
import app.ui.binding.ListBinding;
import app.ui.binding.RowBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Case numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_ACTIVITYCERTSMS = 1;

  private static final int LAYOUT_ACTIVITYINAPPBILLING = 2;

  private static final int LAYOUT_ACTIVITYSMSCERT = 3;

  private static final int LAYOUT_FRAGMENTMAINVIDEOCALL = 4;

  private static final int LAYOUT_VIEWMAINLIVEITEM = 5;

  /**
   * Keyed by layout resource id, and several ids may share one case number. The constructor
   * argument is only an initial capacity, and the array grows as entries are added.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsAlt.activity_cert_sms, LAYOUT_ACTIVITYCERTSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsAlt.activity_in_app_billing, LAYOUT_ACTIVITYINAPPBILLING);
    // InAppActivity's layout carries the same binding (tag layout/activity_in_app_billing_0).
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsAlt.purchases_activity, LAYOUT_ACTIVITYINAPPBILLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsAlt.activity_sms_cert, LAYOUT_ACTIVITYSMSCERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsAlt.fragment_main_video_call, LAYOUT_FRAGMENTMAINVIDEOCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ResourceIdsAlt.view_main_live_item, LAYOUT_VIEWMAINLIVEITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds the library's base adapters mapper as a dependency, so the merged lookup also covers
    // the layouts that mapper knows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, an id absent from the table gives 0, so the method returns null without reading
    // the view's tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCERTSMS: {
          // Tags have the form "layout/<name>_0". A view of a known layout with any other tag
          // throws rather than giving null, so a wrong pairing surfaces at once.
          if("layout/activity_cert_sms_0".equals(tag)) {
            return new RowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_cert_sms is invalid. Received: " + tag);
        }
        // Both layout ids mapped to case 2 must carry this one tag, and both get the same binding
        // class.
        case  LAYOUT_ACTIVITYINAPPBILLING: {
          if("layout/activity_in_app_billing_0".equals(tag)) {
            return new DetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_in_app_billing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSMSCERT: {
          if("layout/activity_sms_cert_0".equals(tag)) {
            return new FormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sms_cert is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINVIDEOCALL: {
          if("layout/fragment_main_video_call_0".equals(tag)) {
            return new ListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_video_call is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMAINLIVEITEM: {
          if("layout/view_main_live_item_0".equals(tag)) {
            return new LiveItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_main_live_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any table lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. Even when that tag is present the method returns
      // null, so no binding is ever built from a view array.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  // The binding compiler writes these two as lookups; no caller binds by tag or by BR id here.
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
