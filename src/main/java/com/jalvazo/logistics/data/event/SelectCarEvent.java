/*
 * Immutable event for a selected car: the name, id, length, with, high and load strings are all
 * set once in the constructor and never changed.
 */
package com.jalvazo.logistics.data.event;

public class SelectCarEvent {

    private String carName;
    private String carId;
    private String length;
    private String with;
    private String high;
    private String load;

    /**
     * Arguments go in the order name, id, length, with, high, load; since all are strings,
     * swapping two still compiles.
     */
    public SelectCarEvent(String carName, String carId, String length, String with, String high, String load) {
        this.carName = carName;
        this.carId = carId;
        this.length = length;
        this.with = with;
        this.high = high;
        this.load = load;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarId() {
        return carId;
    }

    public String getLength() {
        return length;
    }

    public String getWith() {
        return with;
    }

    public String getHigh() {
        return high;
    }

    public String getLoad() {
        return load;
    }
}
