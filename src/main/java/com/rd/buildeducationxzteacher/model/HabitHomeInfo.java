/*
 * Stores playback progress for one item: a played position and a total length as longs, a playing
 * flag, and one extra string field. The fields are independent; nothing checks that playTime stays
 * within totalTime.
 */
package com.rd.buildeducationxzteacher.model;

public class HabitHomeInfo extends BaseInfo {

    private long playTime; //播放时间
    private long totalTime; //总时间

    private boolean isPlay;

    private String test;

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * The accessors isPlay and setPlay expose this field as a bean property named "play", not
     * "isPlay".
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }
}
