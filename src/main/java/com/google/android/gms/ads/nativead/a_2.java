/*
 * Immutable settings object made by its nested builder a_3. a_3 holds mutable defaults, and each
 * chained setter changes one or two fields and returns the same builder. a() copies all nine
 * values into a new a_2 through a_3's static accessors. a_2 exposes them only through getters
 * whose letters often differ from the field letters: a() returns d, and c() returns e.
 */
package com.google.android.gms.ads.nativead;

import app.media.VideoOptions;

public final class a_2 {

    /**
     * a() returns field d, which the constructor fills from the builder's e (default 1, set by
     * c(int)).
     */
    public int a() {
        return d;
    }

    public int b() {
        return b;
    }

    public VideoOptions c() {
        return e;
    }

    public boolean d() {
        return c;
    }

    public boolean e() {
        return a;
    }

    public final int f() {
        return h;
    }

    public final boolean g() {
        return g;
    }

    public final boolean h() {
        return f;
    }

    public final int i() {
        return i;
    }

    /**
     * Most fields carry the builder's field of the same letter. The exceptions are d and e: d
     * holds the builder's int e, and e holds the builder's VideoOptions d.
     */
    private final boolean c;
    private final int d;
    private final int b;
    private final boolean a;
    private final VideoOptions e;
    private final boolean f;
    private final boolean g;
    private final int h;
    private final int i;

    // Copies every setting from the builder.
    a_2(a_3 builder, b_2 marker) {
        this.a = a_3.o(builder);
        this.b = a_3.k(builder);
        this.c = a_3.n(builder);
        this.d = a_3.i(builder);
        this.e = a_3.l(builder);
        this.f = a_3.p(builder);
        this.g = a_3.m(builder);
        this.h = a_3.j(builder);
        this.i = a_3.r(builder);
    }

    public static final class a_3 {

        /**
         * Defaults for a builder with no setters called: all four flags false, b and h 0, e and i
         * 1, and the VideoOptions d null until h(VideoOptions) sets it.
         */
        private boolean a = false;
        private int b = 0;
        private boolean c = false;
        private int e = 1;
        private VideoOptions d;
        private boolean f = false;
        private boolean g = false;
        private int h = 0;
        private int i = 1;

        public a_3() {
        }

        // Accessors read by the outer class's constructor.
        static int i(a_3 builder) {
            return builder.e;
        }

        static int j(a_3 builder) {
            return builder.h;
        }

        static int k(a_3 builder) {
            return builder.b;
        }

        static VideoOptions l(a_3 builder) {
            return builder.d;
        }

        static boolean m(a_3 builder) {
            return builder.g;
        }

        static boolean n(a_3 builder) {
            return builder.c;
        }

        static boolean o(a_3 builder) {
            return builder.a;
        }

        static boolean p(a_3 builder) {
            return builder.f;
        }

        static int r(a_3 builder) {
            return builder.i;
        }

        public a_3 g(boolean value) {
            this.a = value;
            return this;
        }

        public a_3 f(boolean value) {
            this.c = value;
            return this;
        }

        public a_3 d(int value) {
            b = value;
            return this;
        }

        /**
         * Sets the value read back by a_2.a(). For example, new a_3().c(3).a().a() returns 3.
         */
        public a_3 c(int value) {
            this.e = value;
            return this;
        }

        public a_3 h(VideoOptions options) {
            this.d = options;
            return this;
        }

        public a_3 e(boolean value) {
            this.f = value;
            return this;
        }

        public final a_3 q(int value) {
            this.i = value;
            return this;
        }

        /**
         * Sets two fields in one call. For example, b(2, true) makes the built object's f() return
         * 2 and g() return true.
         */
        public a_3 b(int sizeValue, boolean flag) {
            this.g = flag;
            this.h = sizeValue;
            return this;
        }

        /**
         * Each call builds a new a_2 from the builder's current values. Setter calls made on the
         * builder afterwards do not change a_2 objects already built.
         */
        public a_2 a() {
            return new a_2(this, null);
        }
    }
}
