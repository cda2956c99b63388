/*
 * Each new instance starts as downloaded and unselected until its setters change these flags.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class ChatBgItemModel {
    private String url;
    private boolean downloaded=true;
    private boolean selected=false;
}
