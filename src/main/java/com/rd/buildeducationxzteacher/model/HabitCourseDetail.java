package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 习惯课程详情
 */
public class HabitCourseDetail implements Serializable {
}
