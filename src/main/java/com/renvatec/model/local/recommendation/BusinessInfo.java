package com.renvatec.model.local.recommendation;

import com.renvatec.model.deal.CyroTor;

import java.io.Serializable;

/**
 * The business a dish or a shared photo belongs to, as a share card shows it.
 */
public class BusinessInfo implements Serializable {
    private String id;
    private String name;
    private String nameEn;
    private String phone;
    private String address;
    private String regionName;
    private String logo;
    /** The business's share page; empty means the share card builds one from the id. */
    private String shareUrl;

    public String getRegionName() {
        return regionName;
    }

    public String getLogo() {
        return logo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getPhone() {
        return phone;
    }

    public String getShareUrl() {
        return shareUrl;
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

    /** Takes the business's id, names, phone and address from the venue. */
    public void dealToBusiness(CyroTor venue) {
        id = venue.getId();
        name = venue.getName();
        nameEn = venue.getNameEn();
        phone = venue.getPhone();
        address = venue.getAddress();
    }
}
