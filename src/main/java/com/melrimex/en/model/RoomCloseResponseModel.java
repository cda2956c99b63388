/*
 * Lombok data holder for the statistics returned when a room closes.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data

public class RoomCloseResponseModel {
    private int viewers;
    private int clicks;
    private int fans;
    private int profit;
}
