/*
 * Lombok id and name pair for marital status; toString returns only the name, or null when it is
 * unset.
 */
package com.melrimex.en.app.account.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MarriageModel {
    private String id;
    private String name;

    @Override public String toString() {
        return name;
    }
}
