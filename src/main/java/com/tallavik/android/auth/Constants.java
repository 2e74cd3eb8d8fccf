/*
 * Holds build and cache-key strings; the private constructor keeps the class from being
 * instantiated.
 */
package com.tallavik.android.auth;

public class Constants {
	
	private Constants() {}
	
	public static final String JENKINS_BUILD_NUMBER = "5.0.142";
	
	public static String salt = "SALT_PLACEHOLDER";

    public static final String CACHE_KEY_MARKETING = "CACHE_KEY_MARKETING";
    public static final String CACHE_KEY_MKIT_UI = "MKIT_CONFIG";

}
