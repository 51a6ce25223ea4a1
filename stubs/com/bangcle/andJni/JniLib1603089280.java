/*
 * Stand-in for the packer's native bridge. The method bodies it dispatches to (by the index that ends
 * each argument array) are not in the source, so nothing is run: cV does nothing, cZ answers false,
 * cL answers null, and each logs its index.
 */
package com.bangcle.andJni;

import android.util.Log;

public class JniLib1603089280 {

    private static final String TAG = "JniLib1603089280";

    public static void cV(Object[] args) {
        Log.i(TAG, "cV " + args[args.length - 1]);
    }

    public static boolean cZ(Object[] args) {
        Log.i(TAG, "cZ " + args[args.length - 1]);
        return false;
    }

    public static Object cL(Object[] args) {
        Log.i(TAG, "cL " + args[args.length - 1]);
        return null;
    }
}
