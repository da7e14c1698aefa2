package com.rd.buildeducationxzteacher.widget;

/**
 * A row of a list grouped under titles (SuspensionDecoration): its group title and whether the
 * row takes part in the grouping.
 */
public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
