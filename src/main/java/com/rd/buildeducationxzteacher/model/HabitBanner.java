package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 习惯首页横幅
 */
public class HabitBanner implements Serializable {
}
