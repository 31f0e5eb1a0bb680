/*
 * Mutable billing-address bean with one getter and setter pair per field. toString turns it into
 * JSON through fastjson, which reads the getters, so the JSON keys follow the getter names
 * (addressId, addressName, addressCity and so on). Under fastjson's default settings null String
 * fields are left out of the output, so an unset second line is absent rather than null.
 */
package com.draleren.expressnews.local.payment.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The billing address of a card; toString gives its JSON, which the card editor reads back.
 */
public class AddressModel implements Serializable {
    /**
     * A primitive int, so the JSON always includes addressId, as 0 when it was never set.
     */
    private int addressId;
    private String addressName;
    private String email;
    private String phone;
    private String addressLine1;
    private String addressLine2;
    private String addressCity;
    private String addressState;
    private String addressZip;
    private String addressCountry;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressState() {
        return addressState;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    public String getAddressZip() {
        return addressZip;
    }

    public void setAddressZip(String addressZip) {
        this.addressZip = addressZip;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }

    /**
     * Any string use of this object, including logging or concatenation, yields the full JSON with
     * email and phone.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
