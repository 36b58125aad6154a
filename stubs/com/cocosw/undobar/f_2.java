package com.cocosw.undobar;

/**
 * Stand-in for the string resources of the UndoBar library, which is not served: its "Retry"
 * label, as the string the app packs under this pinned id.
 */
public final class f_2 {
    public static int retry = 0x7f11010b;
}
