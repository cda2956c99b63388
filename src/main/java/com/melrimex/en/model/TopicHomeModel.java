/*
 * Lombok @Data bean for a topic's home view, with user and post counts.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class TopicHomeModel {
    private long id;
    private String name;
    private String url;
    private String remark;
    private int userTotal;
    private int postTotal;
    /**
     * Follow state is kept as a String, not a boolean.
     */
    private String isFollow;
}
