/*
 * Lists khotba entries with title, instructor name and date, and shows a modify button only when
 * the adapter was built for an admin. Row clicks and modify clicks both go to the same
 * ItemClickListener, which may be left unset. Both handlers check for null before calling it.
 */
package com.melvonix.almasjed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontTextView;

import java.util.List;

public class KhotbaRecyclerAdapter extends RecyclerView.Adapter<KhotbaRecyclerAdapter.ViewHolder> {
    public List<ActivityObject> mDataset;

    public ItemClickListener itemClickListener;
    public final String[] daysStrArr;
    public Boolean isAdmin;


// Provide a suitable constructor (depends on the kind of dataset)

    public KhotbaRecyclerAdapter(Context context, List<ActivityObject> myDataset, Boolean isAdmin) {
        mDataset = myDataset;
        daysStrArr = context.getResources().getStringArray(R.array.days);
        // Must be non-null, because onBindViewHolder unboxes it to choose the modify button's
        // visibility.
        this.isAdmin = isAdmin;
    }

// Return the size of your dataset (invoked by the layout manager)

    public int getItemCount() {
        return mDataset.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Create new views (invoked by the layout manager)
    public KhotbaRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.khoba_item, parent, false);

        final KhotbaRecyclerAdapter.ViewHolder vh = new KhotbaRecyclerAdapter.ViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (KhotbaRecyclerAdapter.getItemClickListener(KhotbaRecyclerAdapter.this) != null)
                    KhotbaRecyclerAdapter.getItemClickListener(KhotbaRecyclerAdapter.this).onItemClick(vh.getAdapterPosition());
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(KhotbaRecyclerAdapter.ViewHolder holder, final int position) {
        holder.titleTV.setText(mDataset.get(position).getTitle());
        holder.teacherTV.setText(mDataset.get(position).getInstructorName());
        holder.dateTv.setText(mDataset.get(position).getDate());
        // A fresh listener is set on every bind, replacing the one from the holder's previous
        // item.
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (KhotbaRecyclerAdapter.getItemClickListener(KhotbaRecyclerAdapter.this) != null)
                    KhotbaRecyclerAdapter.getItemClickListener(KhotbaRecyclerAdapter.this).onModifyClick(position);
            }
        });
        // Both branches set visibility explicitly because holders are recycled between items.
        if (isAdmin) {
            holder.modifyButton.setVisibility(View.VISIBLE);
        } else {
            holder.modifyButton.setVisibility(View.GONE);
        }
    }

    // Provide a reference to the views for each data item

    public class ViewHolder extends RecyclerView.ViewHolder {
        public FontTextView titleTV;
        public FontTextView teacherTV;
        public FontTextView dateTv;
        public FontButton modifyButton;

        public ViewHolder(View v) {
            super(v);
            modifyButton = (FontButton) v.findViewById(R.id.modify_button);
            titleTV = (FontTextView) v.findViewById(R.id.khotba_title_Textview);
            teacherTV = (FontTextView) v.findViewById(R.id.khotba_teacher_Textview);
            dateTv = (FontTextView) v.findViewById(R.id.khotba_date_Textview);
        }
    }

    public interface ItemClickListener {
        /**
         * Receives the row's adapter position when the whole row is clicked.
         */
        void onItemClick(int position);

        /**
         * Receives the bound position when the modify button is clicked. The button is visible
         * only for admins.
         */
        void onModifyClick(int position);
    }

    public static KhotbaRecyclerAdapter.ItemClickListener getItemClickListener(KhotbaRecyclerAdapter adapter) {
        return adapter.itemClickListener;
    }
}
