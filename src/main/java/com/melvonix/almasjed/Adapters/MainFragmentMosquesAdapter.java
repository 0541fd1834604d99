/*
 * Binds mosques to rows showing name, address, a distance label and a profile image, and drives
 * paging: binding the last row asks the PagingListener for more data. Row clicks report the
 * position and location-icon clicks report the Mosque, each through its own optional
 * CallbackInterface. The list is held by reference, so whoever appends mosques must also notify
 * this adapter for the new rows to appear.
 */
package com.melvonix.almasjed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.PagingListener;
import com.melvonix.almasjed.R;

import java.util.ArrayList;

public class MainFragmentMosquesAdapter extends RecyclerView.Adapter
{
    public ArrayList<Mosque> mosques;
    public PagingListener loadMoreListener;
    public CallbackInterface locationCliclListener;
    public CallbackInterface itemClickListener;
    public Context context;

    public MainFragmentMosquesAdapter(Context context, ArrayList<Mosque> mosques, PagingListener loadMoreListener,CallbackInterface locationCliclListener, CallbackInterface itemClickListener)
    {
        this.mosques = mosques;
        this.loadMoreListener = loadMoreListener;
        this.itemClickListener = itemClickListener;
        this.locationCliclListener=locationCliclListener;
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        return mosques.size();
    }

    public int lastBindedItem = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        Mosque mosque = mosques.get(position);

        ((MainFragmentMosquesAdapter.ViewHolder) holder).name.setText(mosque.getName());
        ((MainFragmentMosquesAdapter.ViewHolder) holder).address.setText(mosque.getAddress());

        // Distances are treated as kilometres. Below 1 the label shows whole metres, truncated, so
        // 0.4567 gives 456 with the metre unit. From 1 upward it shows three decimals in the
        // default locale, so 2.5 gives 2.500 with the kilometre unit.
        float distance = mosque.getDistance();
        if (distance < 1)
            ((MainFragmentMosquesAdapter.ViewHolder) holder).distance.setText((int) (distance * 1000) + " " + "متر");
        else
            ((MainFragmentMosquesAdapter.ViewHolder) holder).distance.setText(String.format("%.3f", mosque.getDistance() ) + " " + "كم");

        ((ViewHolder) holder).locationImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This bind-time listener replaces the one set in the ViewHolder constructor, so
                // the Mosque reported is the one at the position captured during this bind.
                if(locationCliclListener != null)
                    locationCliclListener.onResult(mosques.get(position));
            }
        });

        // Ids of zero or below get a fixed generic image instead of an entity-specific drawable.
        if (mosque.getId()<=0) {
            ((MainFragmentMosquesAdapter.ViewHolder) holder).imageView.setImageResource(R.drawable.google_mosque_profile_image);
        } else {
            int resourceId = mosque.getImageResourceId();
            ((MainFragmentMosquesAdapter.ViewHolder) holder).imageView.setImageResource(resourceId);
        }

        // Binding the last row calls loadMoreListener.onResult(null), but only when no load is
        // running and isMaxReached() returns false.
        if (position == mosques.size() - 1)
        {
            // The isLoading check stops repeated binds of the last row from starting overlapping
            // loads. The isMaxReached check stops requests once the listener reports no more data.
            if (loadMoreListener != null && !loadMoreListener.isMaxReached() && !loadMoreListener.isLoading())
            {
                // The Runnable is run directly, so onResult executes synchronously on the binding
                // thread inside onBindViewHolder.
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadMoreListener.onResult(null);
                    }
                }.run();
            }
        }

        ((ViewHolder) holder).root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reports the position captured during this bind, not the Mosque itself.
                if (itemClickListener != null)
                    itemClickListener.onResult(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with the adapter's stored context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);

        View row = inflater.inflate(R.layout.single_main_mosque_view, parent, false);

        return new MainFragmentMosquesAdapter.ViewHolder(row);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View root;
        public TextView name;
        public TextView address;
        public ImageView imageView;
        public TextView distance;
        public View line;
        public ImageView locationImageView;

        public ViewHolder(View row)
        {
            super(row);
            root = row;
            name = (TextView) row.findViewById(R.id.SingleMainMosqueView_NameTexView);
            address = (TextView) row.findViewById(R.id.SingleMainMosqueView_AddressTexView);
            imageView = (ImageView) row.findViewById(R.id.SingleMainMosqueView_ProfileImageView);
            distance = (TextView) row.findViewById(R.id.SingleMainMosqueView_DistanceTextView);
            line = row.findViewById(R.id.SingleMainMosqueView_line);
            locationImageView = (ImageView) row.findViewById(R.id.SingleMainMosqueView_ShowLocationImageView);

            // Default location handler that looks up the mosque at click time. onBindViewHolder
            // overwrites it on every bind.
            locationImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    MainFragmentMosquesAdapter outerAdapter=getOuterAdapter();
                    if(outerAdapter.locationCliclListener != null)
                        outerAdapter.locationCliclListener.onResult(outerAdapter.mosques.get(ViewHolder.this.getAdapterPosition()));
                }
            });
        }

        /**
         * Gives the anonymous listener access to the enclosing adapter's fields.
         */
        final MainFragmentMosquesAdapter getOuterAdapter()
        {
            return MainFragmentMosquesAdapter.this;
        }
    }
}
