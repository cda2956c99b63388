/*
 * Holds a message type as a public mutable int and nothing else.
 */
package org.torbevo.im.kit.model;

public class CommonImMsg {

    public int type;
}
