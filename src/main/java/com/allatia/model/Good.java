/*
 * Carries a goods item's id, name, price and oPrice as a Serializable object, so it can travel in
 * an Intent extra.
 */
package com.allatia.model;

import java.io.Serializable;

/**
 * A question bank for sale; prices in fen.
 */
public class Good implements Serializable {

    private String _id;
    private String name;
    private int price;
    private int oPrice;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getoPrice() {
        return oPrice;
    }

    public void setoPrice(int oPrice) {
        this.oPrice = oPrice;
    }
}
