/*
 * Catch-all push action: it accepts every path, whatever it holds, and always opens
 * HomeWikiActivity restricted to this app's package, reporting its type as home.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.singlewikia.ui.HomeWikiActivity;

public class DefaultAction extends PushAction {

    @Override
    public boolean isPushAction(@NonNull String path) {
        return true;
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String path) {
        return new Intent(context, HomeWikiActivity.class).setPackage(context.getPackageName());
    }

    @Override
    public String getType() {
        return "home";
    }
}
