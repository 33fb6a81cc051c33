/*
 * Mutable holder, written only through setters, for the response code, sku, order id and function
 * type that IBillingCallback methods receive.
 */
package com.renrafen.lib.billing.callback;

public class CallBackInfo {

    private int responseCode;
    private String sku;
    private String orderId;
    private String functionType;

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

}
