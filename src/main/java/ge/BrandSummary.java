package ge;

import brand.BrandTag;

/**
 * A brand that a post mentions, as the post's mention list shows it.
 */
public class BrandSummary extends BrandTag {
}
