// Stand-in for Google Places (com.google.android.libraries.places): the kind of result the picker
// offers. The stand-in's picker returns geocoded addresses, which is what ADDRESS asks for.
package com.google.android.libraries.places.api.model;

/**
 * Only ADDRESS here; the library has several filters.
 */
public enum TypeFilter { ADDRESS }
