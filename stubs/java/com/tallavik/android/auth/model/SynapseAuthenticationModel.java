package com.tallavik.android.auth.model;

/**
 * Stand-in for the account SDK's authentication model (a sign-in service, not rebuilt here):
 * nobody is ever signed in.
 */
public class SynapseAuthenticationModel {
}
