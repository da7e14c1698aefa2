/*
 * Serializable InfoResult subtype with no members of its own, used as a common model base.
 */
package com.android.baseline.framework.model;

import com.android.baseline.framework.logic.InfoResult;

import java.io.Serializable;

public class BaseInfo extends InfoResult implements Serializable {
}
