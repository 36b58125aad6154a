package adrequest;

import java.util.Set;

/** Part of the ads SDK stand-in (the SDK's internals and its ad server can't be had here). */
public interface AdRequestParams {
    /** tagged for child-directed treatment */
    int d();

    /** designed for families */
    boolean f();

    /** a test request */
    boolean g();

    /** keywords */
    Set h();
}
