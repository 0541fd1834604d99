/*
 * Shows one checkbox per mosque feature, and keeps each feature's checked flag in step with its
 * box. When a mosque is given, it also keeps the mosque's activity and service lists in step with
 * the boxes. Binding copies a feature's flag onto its box, and the listener set once per holder
 * reacts to that change as well as to user taps. The listener reads the feature at the holder's
 * current adapter position. Activity features go to the activity list and Service features to the
 * service list; any other kind only has its flag set. The features list and the mosque are shared
 * with the caller and changed in place.
 */
package com.melvonix.almasjed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Entities.Activity;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.MosqueFeature;
import com.melvonix.almasjed.Entities.Service;
import com.melvonix.almasjed.R;

import java.util.ArrayList;

public class MosqueFeaturesAdapter extends RecyclerView.Adapter
{
    public ArrayList<MosqueFeature> features;
    public Context context;
    public Mosque mosque;

    public MosqueFeaturesAdapter(Context context, ArrayList<MosqueFeature> features, Mosque mosque)
    {
        this.context = context;
        this.features = features;
        this.mosque = mosque ;
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // onCreateViewHolder only ever builds this adapter's ViewHolder, so the cast holds.
        ViewHolder vHolder = (ViewHolder)holder;
        vHolder.checkBox.setText(features.get(position).getName());
        // Each box is set to its feature's flag. A box checked here adds its feature to the
        // mosque's lists once; the holder's binding flag keeps a box cleared here from removing.
        vHolder.binding = true;
        vHolder.checkBox.setChecked(features.get(position).isChecked());
        vHolder.binding = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_mosque_feature_view, parent, false);
        return new ViewHolder(view);
    }


    private class ViewHolder extends RecyclerView.ViewHolder
    {
        public  CheckBox checkBox ;
        /**
         * Set only around the setChecked call in onBindViewHolder; the listener reads it only on
         * the unchecked path, to tell a rebind from a user tap.
         */
        public boolean binding;

        public ViewHolder(View itemView)
        {
            super(itemView);

            checkBox = itemView.findViewById(R.id.CheckBox);

            // keeps the mosque's activity and service lists in sync with the checked features
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // The flag follows the box, so a rebind shows the user's choice.
                    features.get(getAdapterPosition()).setChecked(isChecked);
                    // With no mosque, toggling only changes the box and its feature's flag.
                    if(mosque != null)
                    {
                        if (isChecked)
                        {
                            // This list is created even when the feature turns out to be a
                            // Service, so after any check with a mosque the activity list is
                            // non-null.
                            if(mosque.getActivities()==null)
                                mosque.setActivities(new ArrayList<Activity>());

                            if(features.get(getAdapterPosition()) instanceof Activity)
                            {
                                // The contains test, using the entities' equals, stops a feature
                                // from being added twice when its box is checked again or rebound
                                // as checked.
                                if(!mosque.getActivities().contains(features.get(getAdapterPosition())))
                                    mosque.getActivities().add((Activity) features.get(getAdapterPosition()));
                            }
                            else if(features.get(getAdapterPosition()) instanceof Service)
                            {
                                if(mosque.getServices() == null)
                                    mosque.setServices(new ArrayList<Service>());
                                if(!mosque.getServices().contains(features.get(getAdapterPosition())))
                                    mosque.getServices().add((Service)features.get(getAdapterPosition()));
                            }
                        }
                        else if(!binding)
                        {
                            // This path runs only for an uncheck outside binding; remove drops the
                            // first equal element and does nothing if none is there.
                            if(features.get(getAdapterPosition()) instanceof Activity)
                            {
                                mosque.getActivities().remove(features.get(getAdapterPosition()));
                            }
                            else if(features.get(getAdapterPosition()) instanceof Service)
                            {
                                mosque.getServices().remove((Service)features.get(getAdapterPosition()));
                            }
                        }
                    }
                }
            });
        }
    }
}
