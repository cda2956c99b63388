/*
 * Lombok model with an id, a type and a name; toString returns only the name.
 */
package com.melrimex.en.app.account.model;

import lombok.Data;

@Data
public class IndustryModel {
    private String id;
    private String type;
    private String name;

    @Override public String toString() {
        return name;
    }
}
