/*
 * Holds app-wide static settings: a debug flag that stays writable at runtime, plus fixed key and
 * id strings for outside services.
 */
package com.selleto.app.juelaotou;

public class AppConfig {
    public static boolean debugMode = true;

    public static final String YTX_APP_KEY = "YOUR_YTX_APP_KEY";
    public static final String YTX_APP_TOKEN = "YOUR_YTX_APP_TOKEN";

    public static final String ALI_APP_ID = "YOUR_ALI_APP_ID";
    public static final String BOMB_APP_ID = "YOUR_BOMB_APP_ID";
}
