/*
 * Declares no fields or methods, so its type alone carries any meaning.
 */
package com.jalvazo.logistics.data.event;

public class PaySuccessEvent {
}
