package com.melrimex.en.model;

import lombok.Data;

/**
 * 亲密空间纪念日. markTime is in milliseconds.
 */
@Data
public class AnnuModel {
    private long id;
    private String uid;
    private String content;
    private long markTime;
    private String avatar;
}
