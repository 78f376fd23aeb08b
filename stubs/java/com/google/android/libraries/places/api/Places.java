// Stand-in for Google Places (com.google.android.libraries.places): the entry point the app calls
// before opening the picker. The stand-in's picker looks addresses up with android.location.Geocoder
// and needs no API key, so initialize has nothing to set up.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private Places() {
    }

    /**
     * Empty here; the library's initialize sets up its client with the key.
     */
    public static void initialize(Context context, String apiKey) {
    }
}
