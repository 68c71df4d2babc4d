/*
 * Supplies a RecyclerView with rows for a list of NameCode items. onCreateViewHolder inflates the
 * nameCodeListItem layout and hands the click listener to each new NameCodeViewHolder, so clicks
 * are wired once per holder rather than on every bind. onBindViewHolder casts the holder and lets
 * bindItem pass the item at that position to the holder's bind.
 */
package app.adapter;

import app.holder.NameCodeViewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.resources2.ResourceIdsAlt;

import app.model.NameCode;

public class RecyclerListAdapter extends RecyclerView.Adapter {
    public ArrayList<NameCode> items;
    public OnItemClickListener listener;

    /**
     * Callback given to each holder when it is created. It receives the clicked view and a
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public RecyclerListAdapter(ArrayList<NameCode> list, OnItemClickListener listener) {
        this.items = list;
        this.listener = listener;
    }

    /**
     * A null holder is ignored. Otherwise the item at position goes to the holder, and an
     * out-of-range position throws from the list.
     */
    public void bindItem(NameCodeViewHolder _holder, int position) {
        if (_holder != null) {
            _holder.bind(items.get(position));
        }
    }

    @Override
    public NameCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout parameters but with attachToRoot false,
        // because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIdsAlt.nameCodeListItem, parent, false);
        return new NameCodeViewHolder(itemView, this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        bindItem((NameCodeViewHolder) _holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
