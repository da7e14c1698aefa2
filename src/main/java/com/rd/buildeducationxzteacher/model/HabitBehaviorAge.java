/*
 * Carries one target entry that links a behavior id to a role code and a target-type code, both
 * kept as strings; HabitBehaviorDetail holds a list of these entries.
 */
package com.rd.buildeducationxzteacher.model;

public class HabitBehaviorAge  extends BaseInfo {
    /**
     * An int defaulting to 0, while behaviorId beside it is a String.
     */
    private int id;
    private String behaviorId; //习惯id

    private String ageType; //角色   1：老人  2：孩子
    private String ageTarget; //目标类型   1：表现  2：品德  3:价值观

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public String getAgeType() {
        return ageType;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public String getAgeTarget() {
        return ageTarget;
    }

    public void setAgeTarget(String ageTarget) {
        this.ageTarget = ageTarget;
    }
}
