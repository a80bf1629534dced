/*
 * Holds one spending record as three strings (time, text and amount), with the amount kept as text
 * and never parsed here.
 */
package com.elbedor.app.zz.bean;

/**
 * One spending record.
 */
public class Order {
    String orderTime;
    String orderText;
    String amount;

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderText() {
        return orderText;
    }

    public String getAmount() {
        return amount;
    }
}
