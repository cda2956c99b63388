/*
 * Serializable Lombok @Data bean describing a union by its name, images, ratio and creation time.
 */
package com.melrimex.en.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class UnionModel implements Serializable {

  private String name;
  private String avatar;
  private String remarks;
  private String qrCode;
  private String backImg;
  private int ratio;
  private long creationTime;

}
