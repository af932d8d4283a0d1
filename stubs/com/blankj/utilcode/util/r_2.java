// Stand-in for the obfuscated log class of the utility library copy bundled with the SDK.
package com.blankj.utilcode.util;

import android.util.Log;

public class r_2 {
    public static void k(String msg) {
        Log.d("UtilsLog", msg);
    }
}
