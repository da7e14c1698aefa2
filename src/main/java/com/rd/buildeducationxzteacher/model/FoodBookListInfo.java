/*
 * Pairs a list of weekly recipe photos with a list of MealInfo entries; both lists are stored and
 * returned by reference and stay null until set, because the getters supply no empty default.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用餐食谱信息
 * 
 */
public class FoodBookListInfo extends BaseInfo implements Serializable {

    private List<String> recipesPicList; // 一周食谱照片列表

    private List<MealInfo> mealList; // 一餐的食谱列表

    public List<String> getRecipesPicList() {
        return recipesPicList;
    }

    public void setRecipesPicList(List<String> recipesPicList) {
        this.recipesPicList = recipesPicList;
    }

    public List<MealInfo> getMealList() {
        return mealList;
    }

    public void setMealList(List<MealInfo> mealList) {
        this.mealList = mealList;
    }

}
