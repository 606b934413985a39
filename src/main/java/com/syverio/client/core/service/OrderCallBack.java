/*
 * Receives the order server's answer to a new order; the receiver judges its code.
 */
package com.syverio.client.core.service;

import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.core.entity.CreateOrderResponse;

public interface OrderCallBack {

    void onOrderCreated(PayInfo payInfo, CreateOrderResponse response);
}
