// Stand-in for a model type of the sign-in/billing SDK.
package com.zenrotor.gamesdk.model;

public class PaymentCallbackInfo {
    public String cp_order_id;
}
