/*
 * Lombok data holder for a personal-space visit: the visitor's profile, a total count and the
 * creation time.
 */
package com.melrimex.en.model;

import lombok.Data;

/**
 * @desc 个人空间来访模型
 */
@Data
public class LoverVisitModel {
        private long id;
        private String uid;
        private String spaceId;
        private String nickName;
        private String avatar;
        private int total;
        private long creationTime;
}
