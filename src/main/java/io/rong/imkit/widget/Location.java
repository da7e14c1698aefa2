package io.rong.imkit.widget;

import io.rong.imkit.widget.location.ICalculateLocation;
import io.rong.imkit.widget.location.TopLeftLocation;
import io.rong.imkit.widget.location.TopRightLocation;

/**
 * Where a prompt pops up next to its anchor, with the rule that computes the position.
 */
public enum Location {
    TOP_LEFT(new TopLeftLocation()),
    TOP_RIGHT(new TopRightLocation());

    ICalculateLocation calculateLocation;

    Location(ICalculateLocation calculateLocation) {
        this.calculateLocation = calculateLocation;
    }
}
