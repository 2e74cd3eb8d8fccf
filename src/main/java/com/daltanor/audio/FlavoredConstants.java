/*
 * Holds two public static boolean flags, both false initially and writable anywhere.
 */
package com.daltanor.audio;

public class FlavoredConstants {

    /** Flavor-dependent **/
    public static volatile boolean show_skin_selector = false;
    public static boolean isPokemon = false;
}
