/*
 * Summarises one punch task: its name, cycle, reward, date range, a target day count and several
 * counters. Counts are split between int fields (targetDay, childrens, cunrrentPunchday) and
 * String fields (joinNum, todayPunchNum), so the string ones must be parsed before any arithmetic.
 * Dates are plain strings, and no format or order between startDate and endDate is checked.
 * HabitPunchRecord nests one of these beside a ranking list.
 */
package com.rd.buildeducationxzteacher.model;

public class HabitPunchDetail extends BaseInfo {

    /**
     * Stays 0 when never set, which cannot be told apart from a real zero target.
     */
    private int targetDay;
    private int childrens; // 参与打卡的儿童数量
    private int cunrrentPunchday; // 连续打卡天数
    private String joinNum; // 参与打卡班级的数量
    private String punchCycle; // 打卡周期 1:每日  2：每周
    private String reward; // 奖励
    private String taskName; // 任务名
    /**
     * Held as text and null when unset, unlike the int counters, which default to 0.
     */
    private String todayPunchNum; // 今日已打卡数量
    private String startDate; // 开始日期
    private String endDate; // 结束日期


    public int getTargetDay() {
        return targetDay;
    }

    public void setTargetDay(int targetDay) {
        this.targetDay = targetDay;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getPunchCycle() {
        return punchCycle;
    }

    public void setPunchCycle(String punchCycle) {
        this.punchCycle = punchCycle;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTodayPunchNum() {
        return todayPunchNum;
    }

    public void setTodayPunchNum(String todayPunchNum) {
        this.todayPunchNum = todayPunchNum;
    }

    public int getChildrens() {
        return childrens;
    }

    public void setChildrens(int childrens) {
        this.childrens = childrens;
    }

    public int getCunrrentPunchday() {
        return cunrrentPunchday;
    }

    public void setCunrrentPunchday(int cunrrentPunchday) {
        this.cunrrentPunchday = cunrrentPunchday;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
