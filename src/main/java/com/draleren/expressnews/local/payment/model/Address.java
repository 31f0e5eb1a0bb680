/*
 * Serializable address record whose fields are assigned by no setter or constructor shown here, so
 * each getter returns 0 or null unless the object is filled from outside these methods.
 */
package com.draleren.expressnews.local.payment.model;

import java.io.Serializable;

/**
 * A saved postal address with the contact who receives there.
 */
public class Address implements Serializable {
    /**
     * A primitive int, so an unset id reads 0 rather than null.
     */
    private int id;
    private String name;
    private String phone;
    private String email;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String zipCode;
    /**
     * The country is kept both as a code and as a separate display name, with no check that the
     * two agree.
     */
    private String country;
    private String countryName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    /** The country's code. */
    public String getCountry() {
        return country;
    }

    /** The country's name, as shown. */
    public String getCountryName() {
        return countryName;
    }
}
