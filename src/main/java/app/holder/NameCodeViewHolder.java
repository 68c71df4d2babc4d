/*
 * A RecyclerView cell that passes each tap to the adapter's listener, with the tapped view and the
 * cell's adapter position. The position is read at tap time, so it stays correct after items move.
 */
package app.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecyclerListAdapter;
import app.model.NameCode;

/**
 * Cell of nameCodeListItem, whose root is the ImageView. The cell's tag is the item's name, which
 * the click listener reads back from the clicked view.
 */
public class NameCodeViewHolder extends RecyclerView.ViewHolder {
    public RecyclerListAdapter.OnItemClickListener listener;

    public NameCodeViewHolder(View itemView, RecyclerListAdapter.OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing.
                if (NameCodeViewHolder.this.listener != null) {
                    // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) when the
                    // item has been removed but the layout has not caught up.
                    NameCodeViewHolder.this.listener.onItemClick(v, getBindingAdapterPosition());
                }
            }
        });
    }

    public void bind(NameCode item) {
        // Casting the root requires itemView to be the ImageView itself, and item.kind must be a
        // drawable resource id.
        itemView.setTag(item.name);
        ((ImageView) itemView).setImageResource(item.kind);
    }
}
