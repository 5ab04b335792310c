/*
 * Empty marker interface for presenter types.
 */
package com.jalvazo.logistics.base;

public interface BasePresenter {
}
