package com.melvonix.almasjed.Interfaces;

import com.melvonix.almasjed.Entities.Mosque;

import java.util.List;

/**
 * This listener will contains two Callback Methods that are associated with requesting
 * Mosques from Google Places API.
 */
public interface GoogleMosquesCallBack {

    /**
     * This Method's Implementation should handle the event when some Mosques are found and bound with
     * the requested Coordinates.
     * @param mosques - List of Entity Objects carrying the found Mosques Info.
     * @param nextPageToken - The page token used to request the next page of results.
     */
    void onMosquesFound(List<Mosque> mosques,String nextPageToken);

    /***
     * This Method' implementation should handle the event when some error occurs while requesting
     * the Google Places API.
     * @param failingObj - The Fail Object that holds information about the error.
     */
    void onFailure(Object failingObj);

}
