/*
 * Shows a saved address as a name line, a phone-and-email block and a multi-line postal block,
 * plus an add-address prompt, all inflated from one layout into this vertical LinearLayout.
 * Callers fill it from either an Address or an AddressModel. Both paths write the same text views
 * through setName, setAddressText and setContactText, and store an AddressModel that
 * getContactInfo returns. setViewVisibility switches between the filled views and the add prompt.
 */
package com.draleren.expressnews.local.payment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.draleren.expressnews.local.payment.model.Address;

import com.draleren.expressnews.local.payment.model.AddressModel;

import uk.co.com.belvonor.android.R;

public class AddressWidget extends LinearLayout {

  private AppCompatTextView nameView;
  private AppCompatTextView numberEmailView;
  private AppCompatTextView addAddressView;
  private AppCompatTextView addressView;
  /**
   * Model of the address on show: a copy built from an Address, or the AddressModel passed in as
   * is; null until one of the two setters runs.
   */
  private AddressModel contactInfo;

  public AddressWidget(Context context) {
    super(context);
    initViews();
  }

  public AddressWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public AddressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Every constructor ends here. The layout must be inflated before findViewById can resolve the
   * four child views.
   */
  private void initViews() {
    setOrientation(VERTICAL);
    View.inflate(getContext(), R.layout.payment_layout_address_sub, this);
    nameView = findViewById(R.id.name);
    numberEmailView = findViewById(R.id.num_email);
    addAddressView = findViewById(R.id.add_address);
    addressView = findViewById(R.id.address);
  }

  /**
   * Blanks the shown text only. contactInfo and the add-address prompt are left as they were.
   */
  public void clear() {
    setName("");
    setAddressText("", null, null, null, null, null);
    setContactText("", "");
  }

  public void setAddress(Address address) {
    if (address != null) {
      setName(address.getName());
      setAddressText(address.getAddressLine1(), address.getAddressLine2(), address.getCity(),
              address.getState(), address.getCountryName(), address.getZipCode());
      setContactText(address.getPhone(), address.getEmail());

      // A new model is built for each call; it stores the country from getCountry, while the
      // display path is handed getCountryName.
      contactInfo = new AddressModel();
      contactInfo.setAddressCity(address.getCity());
      contactInfo.setAddressCountry(address.getCountry());
      contactInfo.setAddressId(address.getId());
      contactInfo.setAddressLine1(address.getAddressLine1());
      contactInfo.setAddressLine2(address.getAddressLine2());
      contactInfo.setAddressState(address.getState());
      contactInfo.setAddressZip(address.getZipCode());
      contactInfo.setEmail(address.getEmail());
      contactInfo.setPhone(address.getPhone());
      contactInfo.setAddressName(address.getName());
    } else {
      contactInfo = null;
    }
  }

  /**
   * A null model leaves the current text on screen but still sets the stored model to null.
   */
  public void setContactInfo(AddressModel contactInfo) {
    if (contactInfo != null) {
      setName(contactInfo.getAddressName());
      setAddressText(contactInfo.getAddressLine1(), contactInfo.getAddressLine2(),
              contactInfo.getAddressCity(), contactInfo.getAddressState(),
              contactInfo.getAddressCountry(), contactInfo.getAddressZip());
      setContactText(contactInfo.getPhone(), contactInfo.getEmail());
    }
    this.contactInfo = contactInfo;
  }

  /**
   * normalVis applies to the three detail views and addVis to the prompt, so a caller can pass
   * VISIBLE and GONE in either order to swap them.
   */
  public void setViewVisibility(int normalVis, int addVis) {
    nameView.setVisibility(normalVis);
    numberEmailView.setVisibility(normalVis);
    addressView.setVisibility(normalVis);
    addAddressView.setVisibility(addVis);
  }

  // The country is accepted but not shown in the address text.
  public void setAddressText(CharSequence street1, CharSequence street2, CharSequence city,
      CharSequence state, CharSequence country, CharSequence postCode) {
    // Street lines and city go on separate lines; state and postcode follow the city after spaces.
    // For example, "1 High St", empty, "Leeds", empty, country, "LS1" gives "1 High St\nLeeds
    // LS1".
    StringBuilder sb = new StringBuilder();
    if (!TextUtils.isEmpty(street1)) {
      sb.append(street1);
    }
    if (!TextUtils.isEmpty(street2)) {
      sb.append("\n");
      sb.append(street2);
    }
    if (!TextUtils.isEmpty(city)) {
      sb.append("\n");
      sb.append(city);
    }
    if (!TextUtils.isEmpty(state)) {
      sb.append(" ");
      sb.append(state);
    }
    if (!TextUtils.isEmpty(postCode)) {
      sb.append(" ");
      sb.append(postCode);
    }
    addressView.setText(sb.toString());
  }

  public void setContactText(CharSequence phone, CharSequence email) {
    // Phone comes first and email goes on the next line. An empty phone with an email gives "\n"
    // followed by the email.
    StringBuilder sb = new StringBuilder();
    if (!TextUtils.isEmpty(phone)) {
      sb.append(phone);
    }
    if (!TextUtils.isEmpty(email)) {
      sb.append("\n");
      sb.append(email);
    }
    numberEmailView.setText(sb.toString());
  }

  public AppCompatTextView getAddAddressView() {
    return addAddressView;
  }

  public AppCompatTextView getAddressView() {
    return addressView;
  }

  public AddressModel getContactInfo() {
    return contactInfo;
  }

  public AppCompatTextView getNameView() {
    return nameView;
  }

  public AppCompatTextView getNumberEmailView() {
    return numberEmailView;
  }

  public void setAddAddrView(CharSequence text) {
    addAddressView.setText(text);
  }

  public void setName(CharSequence name) {
    nameView.setText(name);
  }
}
