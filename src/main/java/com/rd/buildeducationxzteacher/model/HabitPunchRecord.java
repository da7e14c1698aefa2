/*
 * Pairs one HabitPunchDetail with a list of HabitPunchRank entries; HabitStudent holds a list of
 * these records. Both getters return null when the value is unset.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.List;

public class HabitPunchRecord extends BaseInfo {

    private HabitPunchDetail punchDetailInfo;
    private List<HabitPunchRank> punchRanking;


    public HabitPunchDetail getPunchDetailInfo() {
        return punchDetailInfo;
    }

    public void setPunchDetailInfo(HabitPunchDetail punchDetailInfo) {
        this.punchDetailInfo = punchDetailInfo;
    }

    public List<HabitPunchRank> getPunchRanking() {
        return punchRanking;
    }

    public void setPunchRanking(List<HabitPunchRank> punchRanking) {
        this.punchRanking = punchRanking;
    }
}
