/*
 * Declares an empty class with no fields or methods.
 */
package com.melrimex.en.utils;

public class VideoWrapperManager {
}
