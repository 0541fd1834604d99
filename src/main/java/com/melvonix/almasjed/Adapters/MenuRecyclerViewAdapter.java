/*
 * Backs the navigation drawer list: each row shows an item's title and icon and is drawn
 * highlighted when its index equals selectedMenuPos. Clicks on the first four rows move the
 * highlight and redraw the old and new rows before the listener is told. Clicks on later rows
 * leave the highlight alone. In both cases the listener receives the view, the clicked position
 * and a selected position, and when no listener is set a click does nothing at all.
 */
package com.melvonix.almasjed.Adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Entities.NavDrawerItem;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontTextView;

import java.util.List;

public class MenuRecyclerViewAdapter extends RecyclerView.Adapter<MenuRecyclerViewAdapter.ViewHolder> {
    public List<NavDrawerItem> mDataset;

    public ItemClickListener itemClickListener;
    /**
     * Each drawer keeps its own selection, so a new drawer starts at row 0 (home).
     */
    public int selectedMenuPos;

// Provide a suitable constructor (depends on the kind of dataset)

    public MenuRecyclerViewAdapter(List<NavDrawerItem> myDataset) {
        mDataset = myDataset;
    }

// Return the size of your dataset (invoked by the layout manager)

    public int getItemCount() {
        return mDataset.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    // Create new views (invoked by the layout manager)
    public MenuRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);

        final MenuRecyclerViewAdapter.ViewHolder vh = new MenuRecyclerViewAdapter.ViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // The if/else below is nested inside this null check, so without a listener
                    // even the first four rows keep their highlight.
                    if (MenuRecyclerViewAdapter.getItemClickListener(MenuRecyclerViewAdapter.this) != null)
                        if (vh.getAdapterPosition() < 4) {
                            // the listener gets the previously selected row
                            int previousSelectedPos = selectedMenuPos;
                            notifyItemChanged(previousSelectedPos);
                            selectedMenuPos = vh.getAdapterPosition();
                            notifyItemChanged(selectedMenuPos);
                            MenuRecyclerViewAdapter.getItemClickListener(MenuRecyclerViewAdapter.this).onItemClick(v, vh.getAdapterPosition(), previousSelectedPos);
                        } else {
                            // Rows from index 4 on pass the unchanged current selection.
                            MenuRecyclerViewAdapter.getItemClickListener(MenuRecyclerViewAdapter.this).onItemClick(v, vh.getAdapterPosition(), selectedMenuPos);
                        }

            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(MenuRecyclerViewAdapter.ViewHolder holder, int position) {
        holder.titleTV.setText(mDataset.get(position).getTitle());
        holder.iconIV.setImageResource(mDataset.get(position).getIcon());
        // Every bind sets one of the two states, so recycled holders never keep another row's
        // highlight.
        setRowSelected(holder, selectedMenuPos == position);
    }

    /**
     * Applies or clears all four parts of the highlight together. The unselected branch passes 0
     * to drop the background drawable and make the row background transparent.
     */
    public final void setRowSelected(MenuRecyclerViewAdapter.ViewHolder holder, boolean selected) {
        if (selected) {
            holder.titleTV.setTextColor(Color.parseColor("#F4875D"));
            holder.iconIV.setBackgroundResource(R.drawable.selected_icon_background);
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.menuRow.setBackgroundColor(Color.parseColor("#FFEEF5F9"));
        } else {
            holder.titleTV.setTextColor(Color.parseColor("#6B6A6B"));
            holder.iconIV.setBackgroundResource(0);
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.menuRow.setBackgroundColor(0);
        }
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        public FontTextView titleTV;
        public ImageView iconIV;
        public View selectedView;
        public LinearLayout menuRow;

        public ViewHolder(View v) {
            super(v);
            iconIV = (ImageView) v.findViewById(R.id.menu_item_icon);
            titleTV = (FontTextView) v.findViewById(R.id.menu_item_title);
            selectedView = v.findViewById(R.id.selected_view);
            menuRow = (LinearLayout) v.findViewById(R.id.menu_row);
        }
    }

    public interface ItemClickListener {
        /**
         * selectedPosition is the row selected before this click when the click moved the
         * highlight, and the current selection otherwise.
         */
        void onItemClick(View view, int position, int selectedPosition);
    }

    public static ItemClickListener getItemClickListener(MenuRecyclerViewAdapter adapter) {
        return adapter.itemClickListener;
    }
}
