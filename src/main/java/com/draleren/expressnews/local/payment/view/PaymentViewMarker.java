package com.draleren.expressnews.local.payment.view;

/**
 * Marker interface without methods.
 */
public interface PaymentViewMarker {
}
