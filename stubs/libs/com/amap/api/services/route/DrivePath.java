/*
 * Stand-in for the AMap search SDK (com.amap.api:search; route planning is AMap's server, which
 * can't be had here): a driving path, as its legs.
 */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private final List<DriveStep> steps;

    DrivePath(List<DriveStep> steps) {
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
