/*
 * Contact entry holding a name, number, logo, description, tracking info and type, reached only
 * through getters and setters. None of the setters checks its input, so a null is stored exactly
 * as given.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalContactInfo implements Serializable{

  private String contactName;
  private String contactNumber;
  private String contactLogo;
  private String contactDesc;
  /**
   * Starts at 0 when never set, while every String field here starts as null rather than an empty
   * string.
   */
  private int dataType = 0;
  private String trackInfo;
  private String type;

  public String getContactDesc() {
    return contactDesc;
  }

  public String getContactLogo() {
    return contactLogo;
  }

  public String getContactName() {
    return contactName;
  }

  public String getContactNumber() {
    return contactNumber;
  }

  public int getDataType() {
    return dataType;
  }

  public String getTrackInfo() {
    return trackInfo;
  }

  public String getType() {
    return type;
  }

  public void setContactDesc(String contactDesc) {
    this.contactDesc = contactDesc;
  }

  public void setContactLogo(String contactLogo) {
    this.contactLogo = contactLogo;
  }

  public void setContactName(String contactName) {
    this.contactName = contactName;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }

  public void setTrackInfo(String trackInfo) {
    this.trackInfo = trackInfo;
  }

  public void setType(String type) {
    this.type = type;
  }

}
