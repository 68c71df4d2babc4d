/*
 * Feeds a Spinner with CodeLabel entries, showing each entry's label in a row inflated from
 * conversationSpinnerItem. No getDropDownView override is present, so BaseAdapter's default reuses
 * getView for the drop-down list as well.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.CodeLabel;
import app.resources2.ResourceIdsAlt;
import app.resources2.ResourceIdsMain;

public class ConversationSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    public String tag = "ConversationDropDownSpinnerAdapter =====";

    public ArrayList<CodeLabel> items;
    public Context context;

    public ConversationSpinnerAdapter(Context context, ArrayList<CodeLabel> items) {

        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CodeLabel getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every entry reports id 0.
        return 0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(ResourceIdsAlt.conversationSpinnerItem, null);
        }

        // No holder is kept, so the text view is looked up on every bind, and a recycled row is
        // overwritten with this position's label.
        TextView nameView = (TextView) convertView.findViewById(ResourceIdsMain.conversationSpinnerText);
        nameView.setText(getItem(arg0).label);

        return convertView;
    }
}
