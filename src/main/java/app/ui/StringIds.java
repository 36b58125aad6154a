/*
 * Public static integer identifiers for string resources. LanviTecFragment passes titleLanviTec
 * and titleDefault to setTitle, which accepts a resource ID.
 */
package app.ui;

public abstract class StringIds {
  public static int stringIda = 0x7f110000;

  public static int stringIdb = 0x7f11001e;

  /**
   * Set as the activity title in LanviTecFragment.onDestroyView, replacing titleLanviTec when that
   * view is torn down.
   */
  public static int titleDefault = 0x7f110020;

  public static int stringIdd = 0x7f110023;

  public static int stringIde = 0x7f110045;

  public static int stringIdf = 0x7f11004c;

  public static int stringIdg = 0x7f110055;

  public static int stringIdh = 0x7f110065;

  public static int stringIdi = 0x7f1100ad;

  public static int stringIdj = 0x7f1100cb;

  public static int stringIdk = 0x7f1100e3;

  public static int stringIdl = 0x7f1100eb;

  /**
   * Applied in onCreateView and again whenever page progress reaches 100, replacing the temporary
   * Loading... text.
   */
  public static int titleLanviTec = 0x7f1100ec;

  public static int stringIdn = 0x7f1100ed;

  public static int stringIdo = 0x7f1100ee;

  public static int stringIdp = 0x7f1100ef;

  public static int stringIdq = 0x7f1100f5;

  public static int adUnitId = 0x7f1100fb;

  public static int admobAppId = 0x7f1100fc;

  public static int menuTitle = 0x7f1100fd;

  public static int emiTitle = 0x7f1100fe;

  public static int emiResultFormat = 0x7f1100ff;

  public static int titleFixedDeposit = 0x7f110100;

  public static int fdResultFormat = 0x7f110101;

  public static int titleRecurringDeposit = 0x7f110102;

  public static int rdResultFormat = 0x7f110103;

  public static int currencyConverterTitle = 0x7f110104;

  public static int ratesFetchError = 0x7f110105;

  public static int serviceErrorDetail = 0x7f110106;

  public static int disclaimerLink = 0x7f110107;

  public static int titleMoreApps = 0x7f110108;

  public static int calculatorAppName = 0x7f110109;
}
