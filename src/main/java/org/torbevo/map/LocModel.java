package org.torbevo.map;

import java.io.Serializable;

import lombok.Data;

/**
 * A place: a location fix, a POI, or a titled choice passed between screens as an extra.
 */
@Data
public class LocModel implements Serializable {
    private double lat;
    private double lnt;
    private String title;
    private String address;
    private String city;
    /** Administrative area code of the place. */
    private String areaCode;
}
