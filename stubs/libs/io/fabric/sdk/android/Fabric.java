// Stand-in for Fabric (no crash-report server here): logs and keeps the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static List<Kit> sKits;

    public static void with(Context context, Kit... kits) {
        sKits = Arrays.asList(kits);
        Log.i("Fabric", "initialized with " + sKits);
    }
}
