package com.melrimex.en.app.chat3.ui;

/**
 * Per-session options handed to an input panel on reload; the panel has none to read yet.
 */
public class SessionCustomization {
}
