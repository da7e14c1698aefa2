/*
 * Aligns the popup's left edge with the anchor's, one anchor height higher; the popup's size is
 * unused.
 */
package io.rong.imkit.widget.location;

import android.view.View;

public class TopLeftLocation implements ICalculateLocation {
    @Override
    public int[] calculate(int[] anchorLoc, View popup, View anchor) {
        return new int[]{anchorLoc[0], anchorLoc[1] - anchor.getHeight()};
    }
}
