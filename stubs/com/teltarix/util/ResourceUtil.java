// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Strings and layouts of the app's resources, by id or by name.
package com.teltarix.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceUtil {
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    public static String getString(Context context, int id, Object[] args) {
        return context.getString(id, args);
    }

    public static View getLayout(Context context, int id) {
        return LayoutInflater.from(context).inflate(id, null);
    }
}
