// Stand-in for the Google Places SDK (PlacesClient): the app calls none of its lookups.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
}
