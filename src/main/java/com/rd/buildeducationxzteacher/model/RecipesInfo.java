/*
 * Holds one recipe entry: a list of picture strings and a MealInfo for the meals.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 食谱
 */
public class RecipesInfo extends BaseInfo implements Serializable {

    private List<String> recipesPicList;// 图片列表
    /**
     * This field is typed as a single MealInfo rather than a collection, so getMealList returns
     * one object or null.
     */
    private MealInfo mealList;// 早餐、上午加餐、午餐、下午加餐集合

    public List<String> getRecipesPicList() {
        return recipesPicList;
    }

    public void setRecipesPicList(List<String> recipesPicList) {
        this.recipesPicList = recipesPicList;
    }

    public MealInfo getMealList() {
        return mealList;
    }

    public void setMealList(MealInfo mealList) {
        this.mealList = mealList;
    }
}
