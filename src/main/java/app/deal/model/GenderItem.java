/*
 * Gender filter option with fixed ids: 1 for male and 2 for female.
 */
package app.deal.model;

public class GenderItem extends FilterOption {
    public static final int ID_FEMALE = 2;
    public static final int ID_MALE = 1;
}
