/*
 * Declares an empty class; it carries no state or methods.
 */
package com.daltanor.audio;

public class GreenLauncher {}
