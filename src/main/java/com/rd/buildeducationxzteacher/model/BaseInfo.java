/*
 * Common supertype that adds no members, joining InfoResult with Serializable for the model
 * classes extending it.
 */
package com.rd.buildeducationxzteacher.model;

import com.android.baseline.framework.logic.InfoResult;

import java.io.Serializable;

public class BaseInfo extends InfoResult implements Serializable {
}
