package com.amap.api.services.route;

import java.util.List;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): a driving path: its
 * steps, length in metres and duration in seconds.
 */
public class DrivePath {

    private List<DriveStep> steps;
    private float distance;
    private long duration;

    DrivePath(List<DriveStep> steps, float distance, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
