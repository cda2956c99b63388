/*
 * Lombok data holder pairing a timestamp with an integer profit amount.
 */
package com.melrimex.en.model;

import lombok.Data;

/**
 * @desc 收益模型
 */
@Data

public class ProfitModel {
    private  long time;
    private int profit;
}
