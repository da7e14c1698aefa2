/*
 * Holds a total score together with the list of score entries behind it. The total is a String, so
 * any arithmetic needs parsing first, and nothing here checks that it matches the sum of the list.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我的积分
 */
public class MyScoreInfo implements Serializable {
    private String totalScore;
    private List<ScoreInfo> scoreList;

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public List<ScoreInfo> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<ScoreInfo> scoreList) {
        this.scoreList = scoreList;
    }
}
