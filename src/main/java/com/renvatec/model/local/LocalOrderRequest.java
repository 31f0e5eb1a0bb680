/*
 * Order submission body with an optional card id, contact info, the order entries and an order
 * type string holding one of the two constants.
 */
package com.renvatec.model.local;

import java.util.ArrayList;

import com.renvatec.model.deal.ContactInfo;

public class LocalOrderRequest {

  public static final String CART_ORDER_TYPE = "2";
  public static final String DIRECT_ORDER_TYPE = "1";

  public String cardId;

  public ContactInfo contactInfo;
  public ArrayList<OrderEntry> list;

  //1 直接购买,2购物车购买
  public String orderTypeStr;
}
