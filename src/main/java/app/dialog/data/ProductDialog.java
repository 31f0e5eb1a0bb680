/*
 * Pairs the id passed to BaseDialog with an ad slot kept in a public field.
 */
package app.dialog.data;

import com.renvatec.model.deal.AdSlot;

public class ProductDialog extends BaseDialog {
    public AdSlot product;

    public ProductDialog(int id, AdSlot product) {
        super(id);
        this.product = product;
    }

    public AdSlot getProduct() {
        return product;
    }
}
