/*
 * Thin wrapper over android.os.Trace; every begin must be matched by an end on the same thread.
 */
package app.components;

import android.os.Trace;

/**
 * Trace sections around component creation, shown in system traces under the component's name.
 */
final class ComponentTrace {
    static void begin(String name) {
        Trace.beginSection(name);
    }

    static void end() {
        Trace.endSection();
    }
}
