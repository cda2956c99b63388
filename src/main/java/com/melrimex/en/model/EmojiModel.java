/*
 * Holds one emoji's id, album id, name and image URL as a Lombok data bean.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class EmojiModel {

    /**
     * id
     */
    private String id;
    /**
     * 专辑Id
     */
    private String albumId;
    /**
     * 表情名
     */
    private String name;
    /**
     * 地址
     */
    private String imgUrl;

}
