/*
 * Shows a list of mosques with name, address and profile image, and marks the chosen one with a
 * check view. A row click redraws the old and new rows, stores the clicked mosque as the chosen
 * one and hands it to the ItemClickListener given through setItemClickListener. Which mosque gets
 * the check is decided by comparing ids against sellectedMosque. selectedMenuPos only records
 * which row to redraw on the next click.
 */
package com.melvonix.almasjed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChooseMosqueRecyclerAdapter extends RecyclerView.Adapter<com.melvonix.almasjed.Adapters.ChooseMosqueRecyclerAdapter.ViewHolder>
{
    public List<Mosque> mDataset;

    public ChooseMosqueRecyclerAdapter.ItemClickListener itemClickListener;
    public Context context;
    /**
     * Holds the current choice, compared by id in onBindViewHolder and replaced on each row click.
     * It may start as null, and then no row's check view is touched.
     */
    public Mosque sellectedMosque;
    /**
     * Static, so every instance of this adapter shares it and it starts at 0. A new adapter
     * therefore redraws whatever row the last click on any instance left here.
     */
    public static int selectedMenuPos;

// Provide a suitable constructor (depends on the kind of dataset)
public ChooseMosqueRecyclerAdapter(Context context, List<Mosque> myDataset, Mosque mosque)
{
    this.context = context;
    this.mDataset = myDataset;
    sellectedMosque=mosque;

}

// Return the size of your dataset (invoked by the layout manager)
public int getItemCount()
{
    return mDataset.size();
}

public void setItemClickListener(ChooseMosqueRecyclerAdapter.ItemClickListener itemClickListener)
{
    this.itemClickListener = itemClickListener;
}
// Create new views (invoked by the layout manager)
public com.melvonix.almasjed.Adapters.ChooseMosqueRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
{
    // create a new view
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_mosque_item, parent, false);

    final com.melvonix.almasjed.Adapters.ChooseMosqueRecyclerAdapter.ViewHolder vh = new com.melvonix.almasjed.Adapters.ChooseMosqueRecyclerAdapter.ViewHolder(v);

    v.setOnClickListener(new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {

                // Redraws the previously clicked row before the index moves. Rebinding happens on
                // a later layout pass, after sellectedMosque below has changed, so that row's
                // check is hidden.
                notifyItemChanged(selectedMenuPos);
                selectedMenuPos = vh.getAdapterPosition();
                notifyItemChanged(selectedMenuPos);
                sellectedMosque=mDataset.get(vh.getAdapterPosition());
                // The listener is called without a null check, so setItemClickListener must be
                // called before any row can be clicked.
                ChooseMosqueRecyclerAdapter.getItemClickListener(ChooseMosqueRecyclerAdapter.this).onMosqueClick(sellectedMosque);
        }
    });
    return vh;
}

@Override
public void onBindViewHolder(com.melvonix.almasjed.Adapters.ChooseMosqueRecyclerAdapter.ViewHolder holder, final int position)
{
    holder.mosqueNameTV.setText(mDataset.get(position).getName());

    holder.mosqueAddressTV.setText(mDataset.get(position).getAddress());

    // getImageProfile() must not be null because equals is called on it. An empty name falls
    // back to the default profile drawable.
    if (mDataset.get(position).getImageProfile().equals("") || mDataset.get(position).getImageProfile().isEmpty())
    {
        holder.mosqueProfileIV.setImageResource(R.drawable.profileimage0);

    }
    else
    {
        // A non-empty profile name uses the drawable id the entity provides, not the name itself.
        holder.mosqueProfileIV.setImageResource(mDataset.get(position).getImageResourceId());
    }

    // With no chosen mosque, the check view keeps its layout default or whatever a recycled holder
    // last showed.
    if(sellectedMosque!=null)
    {
        if(mDataset.get(position).getId()== sellectedMosque.getId())
            holder.checkedView.setVisibility(View.VISIBLE);
        else
            holder.checkedView.setVisibility(View.GONE);
    }
}

// Provide a reference to the views for each data item

public class ViewHolder extends RecyclerView.ViewHolder
{
    public FontTextView mosqueNameTV;
    public FontTextView mosqueAddressTV;
    public CircleImageView mosqueProfileIV;
    public ImageView checkedView;

    public ViewHolder(View v)
    {
        super(v);
        mosqueNameTV = (FontTextView) v.findViewById(R.id.mosque_title_Textview);
        mosqueAddressTV = (FontTextView) v.findViewById(R.id.mosque_address_Textview);
        mosqueProfileIV = (CircleImageView) v.findViewById(R.id.mosque_profile_imageview);
        checkedView = (ImageView) v.findViewById(R.id.chosen_mosque_imageview);
    }
}
public interface ItemClickListener
{
    void  onMosqueClick(Mosque mosque);
}

    public static ChooseMosqueRecyclerAdapter.ItemClickListener getItemClickListener(ChooseMosqueRecyclerAdapter adapter)
    {
        return adapter.itemClickListener;
    }
}
