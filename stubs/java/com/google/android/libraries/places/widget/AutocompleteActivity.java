// Stand-in for Google Places (com.google.android.libraries.places): the picker screen. The user types
// an address into a field and taps Confirm; android.location.Geocoder looks it up and the first match
// (in the requested country, when the match names one) comes back as RESULT_OK with the Place in the
// result Intent (read it with Autocomplete.getPlaceFromIntent). With no match the field shows an
// error and the screen stays; Back returns RESULT_CANCELED. The answer is handled on the main thread
// (Geocoder's listener form, API 33+).
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.libraries.places.api.model.Place;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AutocompleteActivity extends Activity {
    public static final int QUERY_ID = View.generateViewId();
    public static final int CONFIRM_ID = View.generateViewId();

    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        query = new EditText(this);
        query.setId(QUERY_ID);
        query.setHint("Search an address");
        query.setSingleLine(true);
        query.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        root.addView(query, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(this);
        confirm.setId(CONFIRM_ID);
        confirm.setText("Confirm");
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void confirm() {
        String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            query.setError("Enter an address");
            return;
        }
        if (!Geocoder.isPresent()) {
            query.setError("Address lookup is not available");
            return;
        }
        new Geocoder(this, Locale.getDefault()).getFromLocationName(text, 5, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> results) {
                runOnUiThread(() -> pick(text, results));
            }

            @Override
            public void onError(String message) {
                // A failed lookup keeps this screen open with an error, where the library finishes
                // with AutocompleteActivity.RESULT_ERROR.
                runOnUiThread(() -> query.setError("Address lookup failed: " + message));
            }
        });
    }

    private void pick(String text, List<Address> results) {
        String country = getIntent().getStringExtra(Autocomplete.EXTRA_COUNTRY);
        Address found = null;
        for (int i = 0; i < results.size() && found == null; i++) {
            Address a = results.get(i);
            if (country == null || a.getCountryCode() == null || country.equalsIgnoreCase(a.getCountryCode())) {
                found = a;
            }
        }
        if (found == null || !found.hasLatitude() || !found.hasLongitude()) {
            query.setError("No address found");
            return;
        }

        StringBuilder address = new StringBuilder();
        for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
            if (address.length() > 0) {
                address.append(", ");
            }
            address.append(found.getAddressLine(i));
        }
        if (address.length() == 0) {
            address.append(text);
        }

        String[] asked = getIntent().getStringArrayExtra(Autocomplete.EXTRA_FIELDS);
        List<String> fields = Arrays.asList(asked != null ? asked : new String[0]);
        Intent data = new Intent();
        if (fields.contains(Place.Field.ID.name())) {
            // The ID is built from the coordinates, unlike the library, whose Place IDs are Google
            // place IDs.
            data.putExtra(Autocomplete.EXTRA_ID, "geocoder:" + found.getLatitude() + "," + found.getLongitude());
        }
        if (fields.contains(Place.Field.NAME.name())) {
            // NAME is the typed text here, not the matched place's name that the library returns.
            data.putExtra(Autocomplete.EXTRA_NAME, text);
        }
        if (fields.contains(Place.Field.ADDRESS.name())) {
            data.putExtra(Autocomplete.EXTRA_ADDRESS, address.toString());
        }
        if (fields.contains(Place.Field.LAT_LNG.name())) {
            data.putExtra(Autocomplete.EXTRA_LAT, found.getLatitude());
            data.putExtra(Autocomplete.EXTRA_LNG, found.getLongitude());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
