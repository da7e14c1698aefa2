/*
 * Holds one user's settings toward another person. The flags cover whether to see that person's
 * class circle and growth dossier, whether to stop them seeing one's own, and whether they are
 * blacklisted. Each flag is a String passed through as given; the class does not extend BaseInfo
 * and is not Serializable.
 */
package com.rd.buildeducationxzteacher.model;

/**
 * 描述：对他人的设置
 */

public class ProfileSettingInfo {
    /*是否查看他的班级圈状态*/
    private String seeHisClassCircle;
    /*是否阻止他查看班级圈状态*/
    private String preventedHimSeeClassCircle;
    /*是否查看他的成长档案*/
    private String seeHisGrowthDossier;
    /*是否阻止他查看成长档案*/
    private String preventedHimSeeGrowthDossier;
    /*是否加入到黑名单*/
    private String joinInBlackList;

    /**
     * Each setter writes only its own field. Nothing links seeing his class circle to preventing
     * him from seeing it, so both can be set at the same time.
     */
    public void setSeeHisClassCircle(String seeHisClassCircle) {
        this.seeHisClassCircle = seeHisClassCircle;
    }

    public String getSeeHisClassCircle() {
        return seeHisClassCircle;
    }

    public void setPreventedHimSeeClassCircle(String preventedHimSeeClassCircle) {
        this.preventedHimSeeClassCircle = preventedHimSeeClassCircle;
    }

    public String getPreventedHimSeeClassCircle() {
        return preventedHimSeeClassCircle;
    }

    public void setSeeHisGrowthDossier(String seeHisGrowthDossier) {
        this.seeHisGrowthDossier = seeHisGrowthDossier;
    }

    public String getSeeHisGrowthDossier() {
        return seeHisGrowthDossier;
    }

    public void setPreventedHimSeeGrowthDossier(String preventedHimSeeGrowthDossier) {
        this.preventedHimSeeGrowthDossier = preventedHimSeeGrowthDossier;
    }

    public String getPreventedHimSeeGrowthDossier() {
        return preventedHimSeeGrowthDossier;
    }

    /**
     * Setting the blacklist flag does not change any of the other four flags here.
     */
    public void setJoinInBlackList(String joinInBlackList) {
        this.joinInBlackList = joinInBlackList;
    }

    public String getJoinInBlackList() {
        return joinInBlackList;
    }
}
