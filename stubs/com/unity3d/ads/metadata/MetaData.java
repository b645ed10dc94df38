// Stand-in for the Unity Ads SDK's metadata: a commit stores the values in the app's preferences.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

public class MetaData {
    private final SharedPreferences.Editor editor;

    MetaData(Context context, String category) {
        editor = context.getSharedPreferences("unityads-" + category, Context.MODE_PRIVATE).edit();
    }

    void set(String key, String value) {
        editor.putString(key, value);
    }

    public void commit() {
        editor.commit();
    }
}
