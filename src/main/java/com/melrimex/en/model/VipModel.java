/*
 * Lombok @Data bean for a user's VIP record with creation and expiry times.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class VipModel {
  private long id;
  private String uid;
  private long creationTime;
  private long expTime;
}
