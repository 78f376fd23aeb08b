// Stand-in for Google Places (com.google.android.libraries.places): how the picker is shown. The
// stand-in's picker is always a full-screen activity.
package com.google.android.libraries.places.widget.model;

/**
 * Only FULLSCREEN here; the Places enum also has OVERLAY.
 */
public enum AutocompleteActivityMode { FULLSCREEN }
