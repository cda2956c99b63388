/*
 * Carries one file path given at construction; only a getter exposes it.
 */
package org.torbevo.model;

public class FileDeleteEvent {
    private String path = "";
    public FileDeleteEvent(String path){
        this.path = path;
    }


    public String getPath() {
        return path;
    }
}
