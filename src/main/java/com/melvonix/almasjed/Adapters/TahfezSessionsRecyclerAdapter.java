/*
 * Shows a list of ActivityObject entries as session rows: title, instructor name, the days marked
 * in the entry joined with " و ", an icon chosen by type, and a modify button shown only when
 * isAdmin is true. Day labels come from the days string array, loaded once in the constructor and
 * indexed by day position. Row taps and modify-button taps go to the optional ItemClickListener
 * set with setItemClickListener; with none set, taps are ignored.
 */
package com.melvonix.almasjed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontTextView;

import java.util.List;

public class TahfezSessionsRecyclerAdapter extends RecyclerView.Adapter<TahfezSessionsRecyclerAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later changes to this list show up once the
     * adapter is notified and rows rebind.
     */
    public List<ActivityObject> mDataset;
    public ItemClickListener itemClickListener;
    /**
     * Index i labels day i of getDaysNumbers(); a days array longer than this one throws when a
     * later entry is 1.
     */
    public final String[] daysStrArr;
    /**
     * Unboxed in onBindViewHolder, so it must not be null.
     */
    public Boolean isAdmin;


    public class ViewHolder extends RecyclerView.ViewHolder {
        public FontTextView titleTV, teacherTV, daysTV;
        public ImageView typeIV;
        public FontButton modifyButton;

        public ViewHolder(View itemView) {
            super(itemView);
            modifyButton = itemView.findViewById(R.id.modify_button);
            titleTV = itemView.findViewById(R.id.tahfez_session_title_Textview);
            teacherTV = itemView.findViewById(R.id.tahfez_session_teacher_Textview);
            daysTV = itemView.findViewById(R.id.tahfez_session_days_Textview);
            typeIV = itemView.findViewById(R.id.tahfez_session_type_imageview);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public TahfezSessionsRecyclerAdapter(Context context, List<ActivityObject> myDataset, Boolean isAdmin) {
        mDataset = myDataset;
        daysStrArr = context.getResources().getStringArray(R.array.days);
        this.isAdmin = isAdmin;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public TahfezSessionsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                       int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tahfez_session_item, parent, false);
        final ViewHolder vh = new ViewHolder(v);

        // Set once per holder, so it reads getAdapterPosition() at click time to report the row's
        // current position; this can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(vh.getAdapterPosition());
                }
            }
        });

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.titleTV.setText(mDataset.get(position).getTitle());
        holder.teacherTV.setText(mDataset.get(position).getInstructorName());

        // Each days entry equal to 1 marks that day; other values are skipped. For example,
        // {1,0,1} shows day 0 and day 2. When getDays() returns null, daysTV is cleared.
        int[] daysArr = mDataset.get(position).getDaysNumbers();
        if (daysArr != null) {
            StringBuilder daysSB = new StringBuilder();
            for (int i = 0; i < daysArr.length; i++) {
                if (daysArr[i] == 1) {
                    if (daysSB.length() > 0) {
                        daysSB.append(" و ");
                        daysSB.append(daysStrArr[i]);
                    } else {
                        daysSB.append(daysStrArr[i]);
                    }
                }
            }
            // An array with no entry equal to 1 leaves the builder empty, so the text is cleared.
            holder.daysTV.setText(daysSB);
        } else {
            // Holders are reused, so the text must be reset here or the previous row's days would
            // stay visible.
            holder.daysTV.setText("");
        }

        // Types 1, 2 and 3 pick the man, woman and child icons; any other value falls back to the
        // man icon, so every bind replaces the icon left by a reused holder.
        switch (mDataset.get(position).getType()) {
            case 1:
                holder.typeIV.setImageResource(R.drawable.tahfez_man_type);
                break;
            case 2:
                holder.typeIV.setImageResource(R.drawable.tahfez_woman_type);
                break;
            case 3:
                holder.typeIV.setImageResource(R.drawable.tahfez_child_type);
                break;
            default:
                holder.typeIV.setImageResource(R.drawable.tahfez_man_type);
        }

        // Replaced on each bind; it reports the position passed to this bind, not the holder's
        // position at click time.
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onModifyClick(position);
                }
            }
        });

        // Both branches set visibility so a reused holder never keeps the button state of a row
        // bound earlier.
        if(isAdmin){
            holder.modifyButton.setVisibility(View.VISIBLE);
        }else{
            holder.modifyButton.setVisibility(View.GONE);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onModifyClick(int position);
        void onItemClick(int position);
    }
}
