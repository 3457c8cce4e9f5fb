package to.done.lib.enums;

/**
 * Orders of the product list: price high to low, name, category then menu order, or price in the
 * direction the filter chose.
 */
public enum SortType {
    PRICE, ALPHABETICAL, CATEGORY, PRICE_AND_NAME
}
