package app.media;

/**
 * Video settings of a native ad request. No setting is read yet, so it holds none.
 */
public final class VideoOptions {
}
