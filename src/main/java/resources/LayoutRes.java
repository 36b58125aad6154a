/*
 * Holds one integer layout resource id in a non-final static field.
 */
package resources;

public abstract class LayoutRes {
    public static int layoutMain = 2131558521;
}
