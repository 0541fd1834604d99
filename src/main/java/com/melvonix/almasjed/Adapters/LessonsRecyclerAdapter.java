/*
 * Lists lesson entries with title, instructor and the week days they run on, with a modify button
 * shown only to admins. Each lesson carries an array of day flags, which is turned into a joined
 * string of day names from the days string-array resource. Row and modify clicks go to an optional
 * ItemClickListener. The row reports its current adapter position, and the modify button reports
 * the position it was bound at.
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

public class LessonsRecyclerAdapter extends RecyclerView.Adapter<LessonsRecyclerAdapter.ViewHolder> {
    public List<ActivityObject> mDataset;

    public ItemClickListener itemClickListener;
    /**
     * Indexed by the same positions as each lesson's day flags, so a flag array must be no longer
     * than this resource array.
     */
    public final String[] daysStrArr;
    public Boolean isAdmin;

// Provide a suitable constructor (depends on the kind of dataset)

    public LessonsRecyclerAdapter(Context context, List<ActivityObject> myDataset, Boolean isAdmin) {
        mDataset = myDataset;
        daysStrArr = context.getResources().getStringArray(R.array.days);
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
    public LessonsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_item, parent, false);

        final LessonsRecyclerAdapter.ViewHolder vh = new LessonsRecyclerAdapter.ViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checked for null because setting the listener is optional.
                if (LessonsRecyclerAdapter.getItemClickListener(LessonsRecyclerAdapter.this) != null)
                    LessonsRecyclerAdapter.getItemClickListener(LessonsRecyclerAdapter.this).onItemClick(vh.getAdapterPosition());
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(LessonsRecyclerAdapter.ViewHolder holder, final int position) {
        holder.titleTV.setText(mDataset.get(position).getTitle());
        holder.teacherTV.setText(mDataset.get(position).getInstructorName());
        int[] workingDays = mDataset.get(position).getDaysNumbers();
        // When the days are null, daysTV is cleared so it does not keep text from a previous binding.
        if (workingDays != null) {
            StringBuilder daysSb = new StringBuilder();
            // Only a flag equal to 1 adds a day, and the separator goes before every day but the
            // first. For flags {0,1,0,1} the text is daysStrArr[1], the separator, then
            // daysStrArr[3]. All-zero flags give an empty string.
            for (int i = 0; i < workingDays.length; i++) {
                if (workingDays[i] == 1) {
                    if (daysSb.length() > 0) {
                        daysSb.append(" و ");
                    }
                    daysSb.append(daysStrArr[i]);
                }
            }
            holder.daysTV.setText(daysSb);
        } else {
            holder.daysTV.setText("");
        }
        // Set again on each bind so the captured position matches the item now in this holder.
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LessonsRecyclerAdapter.getItemClickListener(LessonsRecyclerAdapter.this) != null)
                    LessonsRecyclerAdapter.getItemClickListener(LessonsRecyclerAdapter.this).onModifyClick(position);
            }
        });
        // isAdmin is unboxed here, so it must not be null.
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
        public FontTextView daysTV;
        public FontButton modifyButton;

        public ViewHolder(View v) {
            super(v);
            modifyButton = (FontButton) v.findViewById(R.id.modify_button);
            titleTV = (FontTextView) v.findViewById(R.id.lesson_title_Textview);
            teacherTV = (FontTextView) v.findViewById(R.id.lesson_teacher_Textview);
            daysTV = (FontTextView) v.findViewById(R.id.lesson_days_Textview);
        }
    }

    /**
     * Callbacks for row and modify clicks. onModifyClick is reachable only through the admin-only
     * button.
     */
    public interface ItemClickListener {
        void onItemClick(int position);

        void onModifyClick(int position);
    }

    public static LessonsRecyclerAdapter.ItemClickListener getItemClickListener(LessonsRecyclerAdapter adapter) {
        return adapter.itemClickListener;
    }
}
