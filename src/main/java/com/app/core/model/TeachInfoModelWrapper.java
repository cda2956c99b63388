/*
 * Lombok-generated bean pairing a TeachInfoModel with integer class and student counts.
 */
package com.app.core.model;

import lombok.Data;

@Data
public class TeachInfoModelWrapper {
    private TeachInfoModel teacher;
    private int classNum;
    private int studentNum;
}
