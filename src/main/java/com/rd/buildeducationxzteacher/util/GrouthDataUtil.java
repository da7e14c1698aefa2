/*
 * Turns fixed growth-reference tables into chart entries: each table row is an age from AGES and
 * each column a percentile from TYPES, read in the same order. getHeightData emits boy and girl
 * entries side by side, while getWeightData has one series shared by both sexes.
 */
package com.rd.buildeducationxzteacher.util;

import java.util.ArrayList;
import java.util.List;

import iandroid.club.chartlib.entity.HeightInfo;
import iandroid.club.chartlib.entity.WeightInfo;

/**
 * 儿童身高/体重参考曲线(3%、50%、97%), 按月龄 0-84 个月每年一点; 身高分男(性别 "0")女("1")
 */
public class GrouthDataUtil {
    /**
     * Ages in months, one per table row, so every table needs exactly eight rows.
     */
    private static final int[] AGES = {0, 12, 24, 36, 48, 60, 72, 84};
    private static final int[] TYPES = {3, 50, 97};
    /** 男童身高(cm), 每行依次为 3%、50%、97% */
    private static final double[][] BOY_HEIGHT = {{46.3, 49.9, 53.4}, {71.3, 75.7, 80.2}, {82.5, 87.8, 93.2},
            {89.1, 96.1, 103.1}, {95.4, 103.3, 111.2}, {101.2, 110.0, 118.7}, {106.9, 116.0, 125.1}, {112.0, 121.7, 131.4}};
    /** 女童身高(cm) */
    private static final double[][] GIRL_HEIGHT = {{45.6, 49.1, 52.7}, {69.2, 74.0, 78.9}, {80.9, 86.4, 92.0},
            {88.0, 95.1, 102.2}, {94.6, 102.7, 110.8}, {100.5, 109.4, 118.4}, {106.2, 115.1, 124.0}, {111.6, 120.8, 130.0}};
    /** 体重(kg) */
    private static final double[][] WEIGHT = {{2.4, 3.3, 4.3}, {7.5, 9.3, 11.5}, {9.7, 12.0, 14.9},
            {11.4, 14.1, 17.7}, {12.8, 16.1, 20.6}, {14.1, 18.2, 23.6}, {15.6, 20.3, 26.8}, {17.2, 22.6, 30.4}};

    public static List<HeightInfo> getHeightData() {
        List<HeightInfo> list = new ArrayList<>();
        for (int t = 0; t < TYPES.length; t++) {
            for (int i = 0; i < AGES.length; i++) {
                // Output runs percentile by percentile, then age; e.g. percentile 50 at 24 months
                // adds boy "87.8" then girl "86.4", giving 48 entries in all.
                list.add(new HeightInfo(TYPES[t], AGES[i], String.valueOf(BOY_HEIGHT[i][t]), "0"));
                list.add(new HeightInfo(TYPES[t], AGES[i], String.valueOf(GIRL_HEIGHT[i][t]), "1"));
            }
        }
        return list;
    }

    public static List<WeightInfo> getWeightData() {
        List<WeightInfo> list = new ArrayList<>();
        for (int t = 0; t < TYPES.length; t++) {
            for (int i = 0; i < AGES.length; i++) {
                // Same order without the sex split, so 24 entries; percentile 97 at 84 months
                // gives "30.4".
                list.add(new WeightInfo(TYPES[t], AGES[i], String.valueOf(WEIGHT[i][t])));
            }
        }
        return list;
    }
}
