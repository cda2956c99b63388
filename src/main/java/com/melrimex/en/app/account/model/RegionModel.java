/*
 * Lombok region node with an id, a pid and a nested list of child regions; toString shows the
 * name.
 */
package com.melrimex.en.app.account.model;

import java.util.List;

import lombok.Data;

@Data
public class RegionModel {
    private int id;
    private String name;
    private int pid;
    private List<RegionModel> list;

    @Override public String toString() {
        return name;
    }
}
