/*
 * Immutable pair of a car id and car name, both strings, fixed by the constructor with no setters.
 */
package com.jalvazo.logistics.data.event;

public class CarTypeEvent {

    private String carId;
    private String carName;

    public CarTypeEvent(String carId, String carName) {
        this.carId = carId;
        this.carName = carName;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }
}
