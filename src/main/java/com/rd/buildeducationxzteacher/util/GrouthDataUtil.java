package com.rd.buildeducationxzteacher.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rd.buildeducationxzteacher.MyDroid;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import iandroid.club.chartlib.entity.HeightInfo;
import iandroid.club.chartlib.entity.WeightInfo;

/**
 * 儿童身高/体重参考曲线数据, 读取 assets 中的 growth_height.json / growth_weight.json; 无文件时为空列表
 */
public class GrouthDataUtil {

    public static List<HeightInfo> getHeightData() {
        return read("growth_height.json", new TypeToken<List<HeightInfo>>() {
        }.getType());
    }

    public static List<WeightInfo> getWeightData() {
        return read("growth_weight.json", new TypeToken<List<WeightInfo>>() {
        }.getType());
    }

    private static <T> List<T> read(String name, Type type) {
        try (Reader reader = new InputStreamReader(MyDroid.getsInstance().getAssets().open(name), "UTF-8")) {
            List<T> list = new Gson().fromJson(reader, type);
            return list != null ? list : new ArrayList<T>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
