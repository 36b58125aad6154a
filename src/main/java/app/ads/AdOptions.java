/*
 * Immutable set of ad request options filled from a Builder. build copies each builder field into
 * final fields once, so setter calls made later affect only options built after them. Each setter
 * stores one value as given and returns the same builder, so calls can be chained before build.
 */
package app.ads;

import app.media.VideoOptions;

public final class AdOptions {
    private final int adChoicesPlacement;
    private final int mediaOrientation;
    private final int maxAdContentCount;
    private final VideoOptions videoOptions;
    private final boolean requestMultipleImages;
    private final boolean returnUrls;
    private final boolean startMuted;

    /**
     * Package-private, so in this code only Builder.build creates instances, and it passes null as
     * the second argument.
     */
    AdOptions(Builder builder, AdOptionsMarker adOptionsMarker) {
        requestMultipleImages = builder.requestMultipleImages;
        mediaOrientation = builder.mediaOrientation;
        maxAdContentCount = builder.maxAdContentCount;
        returnUrls = builder.returnUrls;
        adChoicesPlacement = builder.adChoicesPlacement;
        // Only the reference is copied, so the builder and every options object built from it
        // share one VideoOptions object.
        videoOptions = builder.videoOptions;
        startMuted = builder.startMuted;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public int getMaxAdContentCount() {
        return maxAdContentCount;
    }

    public int getMediaOrientation() {
        return mediaOrientation;
    }

    public VideoOptions getVideoOptions() {
        return videoOptions;
    }

    public boolean shouldReturnUrls() {
        return returnUrls;
    }

    public boolean shouldRequestMultipleImages() {
        return requestMultipleImages;
    }

    public final boolean shouldStartMuted() { return startMuted; }


    public static final class Builder {
        /**
         * Defaults for a fresh builder: orientation -1, max count 0, placement 1, all three flags
         * false. An options object built without any setter returns exactly these values.
         */
        private int mediaOrientation = -1;
        private int maxAdContentCount = 0;
        private boolean requestMultipleImages = false;
        private boolean returnUrls = false;
        private int adChoicesPlacement = 1;
        private boolean startMuted = false;
        /**
         * Stays null unless setVideoOptions is called, and getVideoOptions then returns null.
         */
        private VideoOptions videoOptions;

        public AdOptions build() {
            return new AdOptions(this, null);
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public Builder setMediaOrientation(int mediaOrientation) {
            this.mediaOrientation = mediaOrientation;
            return this;
        }

        /**
         * No range check: any int, negative included, is stored as given.
         */
        public Builder setMaxAdContentCount(int maxAdContentCount) {
            this.maxAdContentCount = maxAdContentCount;
            return this;
        }

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public Builder setReturnUrls(boolean returnUrls) {
            this.returnUrls = returnUrls;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }
    }
}
