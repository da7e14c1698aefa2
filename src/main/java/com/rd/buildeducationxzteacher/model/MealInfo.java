package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 一餐的食谱
 */
public class MealInfo implements Serializable {
}
