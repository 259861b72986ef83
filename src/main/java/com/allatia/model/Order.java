package com.allatia.model;

/**
 * An order from the old shop server's order list. state: 0 unpaid, 1 and 2 paid; price in fen;
 * createTime in milliseconds.
 */
public class Order {

    private String orderNo;
    private String name;
    private int price;
    private int state;
    private String key;
    private String remark;
    private long createTime;

    public String getOrderNo() {
        return orderNo;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    public String getKey() {
        return key;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreateTime() {
        return createTime;
    }
}
