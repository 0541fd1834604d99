package com.melvonix.almasjed.Interfaces;

import com.melvonix.almasjed.Entities.LocationEntity;

// This interface used to inform listeners when we have
// the current location indication
public interface GooglePlacesGettingAndAParseListener  {

    /**
     * Delivers a parsed location; failures arrive through onError with a message.
     */
    public void onLocationParsed(LocationEntity location);
    public void onError(String message);

}
