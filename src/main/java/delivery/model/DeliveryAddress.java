/*
 * A serializable bean of ten address fields with a getter and setter for each, so it can be filled
 * from parsed data and passed between screens in an Intent or Bundle. Nothing is validated: any
 * string may be null or empty, and no field depends on another.
 */
package delivery.model;

import java.io.Serializable;

/**
 * A delivery address from the address book web pages.
 */
public class DeliveryAddress implements Serializable {
    /**
     * An int defaults to 0, so an address that was never given an id reads as 0.
     */
    private int id;
    private String userName;
    private String email;
    private String phone;
    private String address;
    private String address2;
    private String city;
    private String state;
    /**
     * Kept as a string, so postcodes with letters or leading zeros keep their exact form.
     */
    private String zipCode;
    /**
     * Stored exactly as given, with no check against any list of countries.
     */
    private String country;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
