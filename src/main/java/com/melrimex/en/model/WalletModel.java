/*
 * Lombok @Data bean holding a wallet's integer amounts.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class WalletModel {
  //金额
  private int money;
  private int amount;
  //被打赏
  private int recorded;
  //被买分成
  private int share;

}
