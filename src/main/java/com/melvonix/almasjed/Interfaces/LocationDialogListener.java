/*
 * Callbacks for a location dialog: raw latitude and longitude, an address string, a full location
 * entity, or dismissal, which carries no value.
 */
package com.melvonix.almasjed.Interfaces;

import com.melvonix.almasjed.Entities.LocationEntity;

public interface LocationDialogListener {

    void onCoordinatesSelected(double latitude,double longitude);

    void onDismiss();

    void onAddressSelected(String address);

    void onLocationEntitySelected(LocationEntity locationEntity);
}
