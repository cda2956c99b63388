/*
 * Lombok data holder for one media attachment's duration, URL and type.
 */
package com.melrimex.en.app.feedback;

import lombok.Data;

@Data
public class SnsMediaModel {
    private String duration;
    private String url;
    private String mediaType;

}
