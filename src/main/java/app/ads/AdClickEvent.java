package app.ads;

/**
 * A click on an ad, handed to AdClickListener.
 */
public final class AdClickEvent {
}
