package app.deal.model;

/**
 * A product as the goods logs and lists carry it (UgcProduct's base).
 */
public class SpLogBean extends SingleProductDetail {
}
