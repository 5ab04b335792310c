/*
 * An empty class: an instance carries no data beyond its type.
 */
package com.jalvazo.logistics.data.bean.order;

public class GrabOrderBean {
}
