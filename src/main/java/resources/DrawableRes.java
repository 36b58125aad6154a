/*
 * Holds three integer drawable resource ids for icons in non-final static fields.
 */
package resources;

public abstract class DrawableRes {
    public static int iconSmall = 2131230799;
    public static int iconMedium = 2131230800;
    public static int iconLarge = 2131230801;
}
