package io.rong.imkit.widget.location;

import android.view.View;

public class TopRightLocation implements ICalculateLocation {

    @Override
    public int[] calculate(int[] anchorLoc, View popup, View anchor) {
        int[] location = new int[2];
        // With an anchor 100 wide and a popup 60 wide, xoffset is 40, so x = anchorX + 40.
        int xoffset = anchor.getWidth() - popup.getWidth();
        location[0] = anchorLoc[0] + xoffset;
        location[1] = anchorLoc[1] - anchor.getHeight();
        return location;
    }
}
