/*
 * Lombok data holder for one feedback entry; two hand-written setters copy alternate fields into
 * content and multiMediaList, so those are filled whichever field the input supplied.
 */
package com.melrimex.en.app.feedback;

import java.util.List;

import lombok.Data;

import org.torbevo.core.Lang;

@Data
public class OpinionModel {
    private String id;

    private String content;

    private List<SnsMediaModel> multiMediaList;

    private List<SnsMediaModel> multiMedias;

    private String  point;

    private String updateTime;

    private String  approver;

    private String checkTeacherNo;

    private String rejectTeacherNo;

    private String textContent;

    private String campusNo;

    private String teacherNo;

    private String studentNo;

    private String courseCode;

    private String classNo;

    private String commentsTime;


    /**
     * Replaces Lombok's setter; null or empty text leaves content unchanged.
     */
    public void setTextContent(String textContent) {
        this.textContent = textContent;
        if (Lang.isNotEmpty(textContent)) {
            this.content = textContent;
        }
    }

    /**
     * Same rule: only a non-empty list overwrites multiMediaList.
     */
    public void setMultiMedias(List<SnsMediaModel> multiMedias) {
        this.multiMedias = multiMedias;
        if (Lang.isNotEmpty(multiMedias)) {
            this.multiMediaList = multiMedias;
        }
    }
}
