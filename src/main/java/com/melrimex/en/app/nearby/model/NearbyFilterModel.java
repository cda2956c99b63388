/*
 * Holds the nearby-search filter values with their defaults, and onlyVip turns the string VIP flag
 * into a boolean.
 */
package com.melrimex.en.app.nearby.model;

import lombok.Data;

@Data
public class NearbyFilterModel {
    private int sex = 0;
    private long minAge = 18L;
    private long maxAge = 40L;
    /**
     * Stored as text; onlyVip is true only for exactly "true", so any other value, null included,
     * means no VIP-only filtering.
     */
    private String isVip = "true";//"true"/"false"
    private int distance = 50;
    private long lastOnlineTime = 3L;

    public boolean onlyVip(){
        return "true".equals(isVip);
    }
}
