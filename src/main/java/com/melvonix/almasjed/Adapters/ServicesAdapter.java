/*
 * Shows one row for each service returned by ServiceController.createServices, using the active
 * icon when that service's id appears in the supplied services list and the inactive icon
 * otherwise. The item count follows allServices, so the supplied list only selects icons.
 */
package com.melvonix.almasjed.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Control.ServiceController;
import com.melvonix.almasjed.Entities.Service;
import com.melvonix.almasjed.R;

import java.util.ArrayList;
import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter{

    public ArrayList<Service> services, allServices;
    public Context context;

    public ServicesAdapter(Context context, ArrayList<Service> services) {
        // The full catalogue is built once, when the adapter is constructed.
        allServices = ServiceController.createServices();
        this.context = context;
        this.services = services;
    }

    /**
     * Only swaps the list; the caller must notify the adapter before visible icons change.
     */
    public void setServices(ArrayList<Service> services) {
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return allServices.size();
    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.SingleMosqueServiceView_NameTextView);
            icon = (ImageView) itemView.findViewById(R.id.SingleMosqueServiceView_IconImageView);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder vh = (ViewHolder) holder;

        vh.name.setText(allServices.get(position).getName());

        // A service is active if any entry in services shares its id.
        if (containsService(allServices.get(position).getId(),services))
            vh.icon.setImageResource(allServices.get(position).getActiveIconResourceId());
        else
            vh.icon.setImageResource(allServices.get(position).getUnActiveIconResourceId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.single_mosque_service_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    /**
     * Id 0 never matches, so such a service always shows inactive. Example: id 3 against services
     * with ids 1 and 3 returns true; an empty list returns false.
     */
    public final boolean containsService(int id, List<Service> services) {
        for (Service s : services) {
            if (id != 0 && s.getId() == id) {
                return true;
            }
        }
        return false;
    }

}
