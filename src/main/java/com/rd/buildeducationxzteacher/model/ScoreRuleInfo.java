/*
 * Holds a set of points and price rule values, each kept as a String exactly as set, with no
 * parsing, defaults or range checks.
 */
package com.rd.buildeducationxzteacher.model;

/**
 * The class extends BaseInfo but does not itself declare Serializable.
 */
public class ScoreRuleInfo extends BaseInfo {
    /**
     * All seven values are Strings, so any arithmetic needs a parse first, e.g.
     * Integer.parseInt("100"). A null or non-numeric value throws NumberFormatException at that
     * parse, not here.
     */
    private String deductionNeedIntegral;
    /**
     * The field and its accessors keep the spelling deductionPirce, so callers must use
     * getDeductionPirce/setDeductionPirce.
     */
    private String deductionPirce;
    private String orderNeedPrice;
    private String orderGainIntegral;
    /**
     * The field and its accessors likewise keep the spelling grouth.
     */
    private String grouthGainIntegral;
    private String classGainIntegral;
    private String inviteGainIntegral;

    public String getOrderNeedPrice() {
        return orderNeedPrice;
    }

    public void setOrderNeedPrice(String orderNeedPrice) {
        this.orderNeedPrice = orderNeedPrice;
    }

    public String getOrderGainIntegral() {
        return orderGainIntegral;
    }

    public void setOrderGainIntegral(String orderGainIntegral) {
        this.orderGainIntegral = orderGainIntegral;
    }

    public String getClassGainIntegral() {
        return classGainIntegral;
    }

    public void setClassGainIntegral(String classGainIntegral) {
        this.classGainIntegral = classGainIntegral;
    }

    public String getGrouthGainIntegral() {
        return grouthGainIntegral;
    }

    public void setGrouthGainIntegral(String grouthGainIntegral) {
        this.grouthGainIntegral = grouthGainIntegral;
    }

    public String getInviteGainIntegral() {
        return inviteGainIntegral;
    }

    public void setInviteGainIntegral(String inviteGainIntegral) {
        this.inviteGainIntegral = inviteGainIntegral;
    }

    public String getDeductionNeedIntegral() {
        return deductionNeedIntegral;
    }

    public void setDeductionNeedIntegral(String deductionNeedIntegral) {
        this.deductionNeedIntegral = deductionNeedIntegral;
    }

    public String getDeductionPirce() {
        return deductionPirce;
    }

    public void setDeductionPirce(String deductionPirce) {
        this.deductionPirce = deductionPirce;
    }
}
