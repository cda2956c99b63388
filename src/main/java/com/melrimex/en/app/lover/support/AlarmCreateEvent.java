/*
 * Empty class with no fields or methods; only its type identifies it.
 */
package com.melrimex.en.app.lover.support;

public class AlarmCreateEvent {
}
