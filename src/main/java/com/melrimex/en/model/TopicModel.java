/*
 * Lombok @Data bean for a topic; its post count is a String.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class TopicModel {
  private long id;
  private String name;
  private String url;
  private String remarks;
  private String postTotal;
}
