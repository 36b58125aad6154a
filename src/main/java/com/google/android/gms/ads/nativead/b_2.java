package com.google.android.gms.ads.nativead;

/**
 * Second argument of the a_2 constructor, which never reads it.
 */
final class b_2 {
}
