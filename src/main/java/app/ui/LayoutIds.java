/*
 * Public static integer identifiers for layout resources, such as the one LanviTecFragment
 * inflates. The fields are not final, so each value is read at the moment it is used.
 */
package app.ui;

public abstract class LayoutIds {
  public static int layoutIda = 0x7f0d001c;

  /**
   * Inflated by LanviTecFragment, which expects both spinners, the progress bar and the web
   * view inside it.
   */
  public static int fragmentLanviTec = 0x7f0d001d;

  public static int layoutIdc = 0x7f0d001e;

  public static int layoutIdd = 0x7f0d001f;

  public static int layoutIde = 0x7f0d0020;

  public static int layoutIdf = 0x7f0d0021;

  public static int layoutIdg = 0x7f0d0022;

  public static int layoutIdh = 0x7f0d0023;

  public static int layoutIdi = 0x7f0d0024;

  public static int layoutIdj = 0x7f0d0025;

  public static int layoutIdk = 0x7f0d0026;

  /**
   * From here down to fragmentMoreApps the values run consecutively. A new field needs a value not
   * already used, so that inflate picks the intended layout.
   */
  public static int layoutIdl = 0x7f0d008d;

  public static int activityMain = 0x7f0d008e;

  public static int activityTvMain = 0x7f0d008f;

  public static int activityWebView = 0x7f0d0090;

  public static int fragmentInfo = 0x7f0d0091;

  public static int fragmentSummary = 0x7f0d0092;

  public static int emiFragment = 0x7f0d0093;

  public static int fragmentFixedDeposit = 0x7f0d0094;

  public static int fragmentRecurringDeposit = 0x7f0d0095;

  public static int currencyConverterFragment = 0x7f0d0096;

  public static int currencyDropdownItem = 0x7f0d0097;

  public static int list_item = 0x7f0d0098;

  public static int fragmentMoreApps = 0x7f0d0099;
}
