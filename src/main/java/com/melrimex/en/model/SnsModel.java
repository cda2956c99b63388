/*
 * Lombok @Data bean holding one post's text, image URLs and coordinates.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class SnsModel {

  private long id;
  private String themeId;
  private String content;
  private String imgsUrl;
  private double lon;
  private double lat;

}
