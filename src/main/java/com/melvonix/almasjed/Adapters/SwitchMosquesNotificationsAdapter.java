/*
 * Shows one row per mosque, with its name, address, image and an on/off switch, and passes each
 * switch change, with the row's position, to the SwitchClickListener given at construction. Rows
 * for mosques whose id is zero or below get no address and the default image.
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
import com.melvonix.almasjed.Interfaces.SwitchListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.OnOffSwitch;

import java.util.ArrayList;

public class SwitchMosquesNotificationsAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Mosque> mosques;
    public SwitchClickListener switchClickListener;

    public SwitchMosquesNotificationsAdapter(Context context, ArrayList<Mosque> mosques, SwitchClickListener switchClickListener) {
        this.switchClickListener = switchClickListener;
        this.mosques = mosques;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context; attachToRoot is false because RecyclerView
        // attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.single_mosque_notification_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Mosque mosque = mosques.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.name.setText(mosque.getName());
        // Only mosques with a positive id show an address. Rows with id zero or below show
        // an empty address.
        if (mosque.getId() > 0)
            viewHolder.address.setText(mosque.getAddress());
        else
            viewHolder.address.setText("");
        // Mosques with an id of zero or below get the default mosque image; the others use their
        // own image resource id.
        if (mosque.getId() <= 0)
            viewHolder.imageView.setImageResource(R.drawable.google_mosque_profile_image);
        else {
            int imageResource = mosque.getImageResourceId();
            if (imageResource != 0)
                viewHolder.imageView.setImageResource(imageResource);
            else
                viewHolder.imageView.setImageResource(mosque.getImageResourceId());
        }
        // The new listener replaces the one from the holder's previous bind, so changes always
        // report the position this row was bound at last.
        viewHolder.onOffSwitch.setSwitchListener(new SwitchListener() {
            @Override
            public void onSwitchChanged(boolean b) {
                // With no listener given, switch changes are ignored.
                if (switchClickListener != null)
                    switchClickListener.onMosqueSwitchChanged(position, b);
            }
        });
        // Shows the mosque's stored notification setting.
        viewHolder.onOffSwitch.setSwitchOn(mosque.isAllowNotification());
    }

    @Override
    public int getItemCount() {
        return mosques.size();
    }

    /**
     * Receives the row position and the new switch state.
     */
    public interface SwitchClickListener {
        void onMosqueSwitchChanged(int position, boolean isOn);
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView name, address;
        public ImageView imageView;
        public OnOffSwitch onOffSwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.name = (TextView) root.findViewById(R.id.SingleMosqueNotificationView_NameTexView);
            this.address = (TextView) root.findViewById(R.id.SingleMosqueNotificationView_AddressTextView);
            this.imageView = (ImageView) root.findViewById(R.id.SingleMosqueNotificationView_ProfileImageView);
            this.onOffSwitch = (OnOffSwitch) root.findViewById(R.id.SingleMosqueNotificationView_Switch);
        }

    }

}
