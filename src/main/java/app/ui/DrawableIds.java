/*
 * Holds two public static integer identifiers for drawable resources.
 */
package app.ui;

public abstract class DrawableIds {
  public static int drawableId = 0x7f08005a;

  public static int calculatorIcon = 0x7f080085;
}
