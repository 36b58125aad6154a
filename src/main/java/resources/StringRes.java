/*
 * Holds twenty-one integer string resource ids as static fields, which code reads wherever it
 * needs one of these string resources.
 */
package resources;

public abstract class StringRes {
    /**
     * None of these fields is final, so none is a compile-time constant. They cannot serve as
     * switch case labels, and an assignment anywhere changes the id that every reader sees.
     */
    public static int stringRes01 = 2131820696;
    public static int stringRes02 = 2131820697;
    public static int stringRes03 = 2131820698;
    public static int stringRes04 = 2131820704;
    public static int stringRes05 = 2131820705;
    public static int stringRes06 = 2131820706;
    public static int stringRes07 = 2131820708;
    public static int stringRes08 = 2131820709;
    public static int stringRes09 = 2131820710;
    public static int stringRes10 = 2131820711;
    public static int stringRes11 = 2131820712;
    public static int stringRes12 = 2131820713;
    public static int stringRes13 = 2131820714;
    public static int stringRes14 = 2131820753;
    public static int stringRes15 = 2131820754;
    public static int stringRes16 = 2131820755;
    public static int stringRes17 = 2131820756;
    public static int stringRes18 = 2131820757;
    public static int stringRes19 = 2131820758;
    public static int stringRes20 = 2131820759;
    public static int stringRes21 = 2131820794;
}
