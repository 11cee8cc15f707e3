/*
 * Three constant arrays of resource attribute ids, grouped by kind of widget; the class only
 * supplies these id lists and computes nothing.
 */
package app.attrs;

/**
 * Attribute id arrays used to read styled attributes.
 */
public final class ThemeAttrs {

    /**
     * Ids within each array are listed in ascending order.
     */
    public static final int[] toolbarAttrIds = {2130969036, 2130969056, 2130969242, 2130969392};
    public static final int[] navAttrIds = {2130968914, 2130968995, 2130969245, 2130969257};
    public static final int[] cardAttrIds = {2130968790, 2130968791, 2130968792, 2130968938, 2130968939, 2130968950, 2130968951,
            2130968957, 2130968958, 2130968959, 2130968960, 2130968963, 2130968964};
}
