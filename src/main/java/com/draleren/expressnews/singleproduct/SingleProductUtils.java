/*
 * Declares an empty final class with no members of its own.
 */
package com.draleren.expressnews.singleproduct;

public final class SingleProductUtils {
}
