/*
 * Public class in the amap support package, declaring no members.
 */
package org.torbevo.map.support.amap;

public class AmapPoiProvider {

}
