package app.ads;

/**
 * Second argument of the AdOptions constructor, which never reads it.
 */
final class AdOptionsMarker {
}
