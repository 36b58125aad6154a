package com.google.android.play.core.review;

/** Part of the in-app review stand-in (see ReviewManagerFactory): a granted review request. */
public final class ReviewInfo {
}
