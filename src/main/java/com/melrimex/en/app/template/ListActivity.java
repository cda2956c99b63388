/*
 * Declares an empty class with no fields or methods.
 */
package com.melrimex.en.app.template;

public class ListActivity {
}
