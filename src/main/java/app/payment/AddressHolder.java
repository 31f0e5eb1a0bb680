/*
 * Holds one ContactInfo address and exposes it only through a getter.
 */
package app.payment;

import com.renvatec.model.deal.ContactInfo;

public class AddressHolder{
    private ContactInfo address;

    public AddressHolder() {
    }

    public ContactInfo getAddress() {
        return address;
    }
}
