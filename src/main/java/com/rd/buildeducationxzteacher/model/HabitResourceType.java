/*
 * Describes one habit resource: a type string, the behavior it belongs to, a course URL and an
 * infoId.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 习惯资源
 */
public class HabitResourceType implements Serializable {
    /**
     * A free string; nothing here decides which of courseUrl or infoId applies for a given type.
     */
    private String resourceType;
    private String behaviorId;
    private String courseUrl;
    private String infoId;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }
}
