/*
 * Lombok data holder that pairs one GiftModel with an integer count.
 */
package com.melrimex.en.app.chat.bean;

import com.melrimex.en.model.GiftModel;

import lombok.Data;

@Data
public class GiftMsgBody {
    private int count;
    private GiftModel gift;
}
