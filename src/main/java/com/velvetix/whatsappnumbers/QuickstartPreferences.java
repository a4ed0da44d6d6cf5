/*
 * Provides two public string constants for other code to reference by name.
 */
package com.velvetix.whatsappnumbers;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
