/*
 * Lombok data holder for a chat background; a new instance starts out downloaded and unselected.
 */
package com.melrimex.en.app.account.model;

import lombok.Data;

@Data
public class ChatBgModel {
    private String id;
    private String imgUrl;
    private String type;
    private String name;
    private boolean downloaded=true;
    private boolean selected=false;
}
