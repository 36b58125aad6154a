/*
 * Public static integer identifiers for views, passed to findViewById to locate widgets in
 * inflated layouts. LanviTecFragment reads spinnerCountry, spinnerBank, webView and progressBar
 * from its layout. The fields carry no type, so the variable a lookup result is assigned to must
 * match the widget the layout declares. Otherwise the assignment fails at runtime with
 * ClassCastException.
 */
package app.ui;

public abstract class ViewIds {
  /**
   * The lettered fields keep their names as they stand. Their values do not follow name order: for
   * example, viewIda is 0x7f0a0003 while viewIdA is 0x7f0a018d.
   */
  public static int viewIdA = 0x7f0a018d;

  public static int viewIdB = 0x7f0a018e;

  public static int viewIdC = 0x7f0a018f;

  public static int viewIdD = 0x7f0a0190;

  public static int viewIdE = 0x7f0a0193;

  public static int viewIdF = 0x7f0a0197;

  public static int viewIdG = 0x7f0a0198;

  public static int viewIdH = 0x7f0a01ab;

  public static int viewIdI = 0x7f0a01ac;

  public static int viewIdJ = 0x7f0a01b9;

  public static int viewIdK = 0x7f0a01c7;

  public static int viewIdL = 0x7f0a01c9;

  public static int viewIdM = 0x7f0a01cd;

  public static int viewIdN = 0x7f0a01ce;

  /**
   * Looked up in onCreateView. The WebView found with it replaces the fragment's stored one, and
   * the previous one is destroyed first.
   */
  public static int webView = 0x7f0a01cf;

  public static int viewIdP = 0x7f0a01d6;

  public static int viewIdQ = 0x7f0a01d9;

  public static int viewIdR = 0x7f0a01da;

  public static int viewIdS = 0x7f0a01dc;

  public static int viewIdT = 0x7f0a01dd;

  public static int viewIdU = 0x7f0a01df;

  public static int viewIdV = 0x7f0a01e7;

  public static int viewIdW = 0x7f0a0223;

  public static int viewIdX = 0x7f0a0226;

  public static int viewIdY = 0x7f0a022b;

  public static int viewIdZ = 0x7f0a022c;

  public static int viewIda = 0x7f0a0003;

  public static int viewIda0 = 0x7f0a0246;

  public static int viewIdb = 0x7f0a0006;

  public static int viewIdb0 = 0x7f0a0247;

  public static int viewIdc = 0x7f0a0007;

  public static int viewIdc0 = 0x7f0a0249;

  public static int viewIdd = 0x7f0a000e;

  public static int viewIdd0 = 0x7f0a026b;

  public static int viewIde = 0x7f0a0056;

  public static int viewIde0 = 0x7f0a026c;

  /**
   * Found disabled in onCreateView, and enabled only once bindBankSpinner receives a non-null
   * adapter without an error.
   */
  public static int spinnerBank = 0x7f0a006f;

  /**
   * The bar it names gets a maximum of 100, matching the WebView progress range, and is hidden
   * once progress reaches 100.
   */
  public static int progressBar = 0x7f0a026d;

  /**
   * Stays disabled until the country adapter arrives. It then gets a CountrySelectedListener,
   * which drives the bank spinner.
   */
  public static int spinnerCountry = 0x7f0a00b8;

  public static int viewIdg0 = 0x7f0a026e;

  public static int viewIdh = 0x7f0a00ba;

  public static int viewIdi = 0x7f0a00bb;

  public static int viewIdj = 0x7f0a00bc;

  public static int viewIdk = 0x7f0a00c8;

  public static int viewIdl = 0x7f0a00d6;

  public static int viewIdm = 0x7f0a00ed;

  public static int viewIdn = 0x7f0a00ee;

  public static int viewIdo = 0x7f0a00ef;

  public static int viewIdp = 0x7f0a00f0;

  public static int viewIdq = 0x7f0a0101;

  public static int viewIdr = 0x7f0a0103;

  public static int viewIds = 0x7f0a0104;

  public static int viewIdt = 0x7f0a0106;

  public static int viewIdu = 0x7f0a0171;

  public static int viewIdv = 0x7f0a017b;

  public static int viewIdw = 0x7f0a017e;

  public static int viewIdx = 0x7f0a018a;

  public static int viewIdy = 0x7f0a018b;

  public static int viewIdz = 0x7f0a018c;

  /**
   * Values from here down to developerButton are consecutive, one apart. Two fields sharing a
   * value would make findViewById return the same view for both, so a new field must take an
   * unused value.
   */
  public static int adView = 0x7f0a026f;

  public static int contentView = 0x7f0a0270;

  public static int headerView = 0x7f0a0271;

  public static int mainView = 0x7f0a0272;

  public static int paddingView = 0x7f0a0273;

  public static int toolbar = 0x7f0a0274;

  public static int mainFragmentContainer = 0x7f0a0275;

  public static int tabletMenuContainer = 0x7f0a0276;

  public static int parallelContainer = 0x7f0a0277;

  public static int menuButton = 0x7f0a0278;

  public static int menuFixedDeposit = 0x7f0a0279;

  public static int menuRecurringDeposit = 0x7f0a027a;

  public static int menuEmi = 0x7f0a027b;

  public static int menuLanviTec = 0x7f0a027c;

  public static int menuForexConverter = 0x7f0a027d;

  public static int menuShare = 0x7f0a027e;

  public static int menuRateApp = 0x7f0a027f;

  public static int menuShareApp = 0x7f0a0280;

  public static int menuRemoveAds = 0x7f0a0281;

  public static int menuDonate = 0x7f0a0282;

  public static int menuCalculator = 0x7f0a0283;

  public static int menuOtherApps = 0x7f0a0284;

  public static int menuAbout = 0x7f0a0285;

  public static int menuSearch = 0x7f0a0286;

  public static int menuCompare = 0x7f0a0287;

  public static int calculateButton = 0x7f0a0288;

  public static int loanAmount = 0x7f0a0289;

  public static int rateOfInterest = 0x7f0a028a;

  public static int repaymentPeriod = 0x7f0a028b;

  public static int emiResult = 0x7f0a028c;

  public static int fdCalculateButton = 0x7f0a028d;

  public static int fdPremiumInput = 0x7f0a028e;

  public static int fdRateInput = 0x7f0a028f;

  public static int fdPeriodInput = 0x7f0a0290;

  public static int fdResultView = 0x7f0a0291;

  public static int fdCompoundingGroup = 0x7f0a0292;

  public static int rdCalculateButton = 0x7f0a0293;

  public static int rdPremiumInput = 0x7f0a0294;

  public static int rdRateInput = 0x7f0a0295;

  public static int rdPeriodInput = 0x7f0a0296;

  public static int rdResultView = 0x7f0a0297;

  public static int rdCompoundingGroup = 0x7f0a0298;

  public static int fromCurrency = 0x7f0a0299;

  public static int toCurrency = 0x7f0a029a;

  public static int fromAmount = 0x7f0a029b;

  public static int toAmount = 0x7f0a029c;

  public static int ratesDate = 0x7f0a029d;

  public static int disclaimer = 0x7f0a029e;

  public static int conversionResult = 0x7f0a029f;

  public static int clearFrom = 0x7f0a02a0;

  public static int clearTo = 0x7f0a02a1;

  public static int moreAppsGrid = 0x7f0a02a2;

  public static int collectionButton = 0x7f0a02a3;

  public static int developerButton = 0x7f0a02a4;
}
