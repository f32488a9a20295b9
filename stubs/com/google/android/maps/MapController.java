// Stand-in for the old Google Maps add-on: the type of a field nothing sets.
package com.google.android.maps;

/**
 * No methods here, unlike the add-on's MapController.
 */
public class MapController {
}
