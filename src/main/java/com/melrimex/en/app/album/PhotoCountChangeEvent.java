/*
 * Empty event that PhotoEditActivity posts once every photo has been created.
 */
package com.melrimex.en.app.album;

public class PhotoCountChangeEvent {

    public PhotoCountChangeEvent(){

    }
}
