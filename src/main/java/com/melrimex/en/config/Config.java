package com.melrimex.en.config;

/**
 * Switches read at run time. LauncherUI sets isLiveEnable from the server's live config before
 * routing; until then live entries stay hidden.
 */
public class Config {
    public static boolean isLiveEnable = false;
}
