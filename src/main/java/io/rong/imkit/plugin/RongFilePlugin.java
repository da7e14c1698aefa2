/*
 * Supplies an icon from R.drawable.chat_file and a title from the string resource
 * rong_chat_menu_file through IPluginModule, resolving both against the Context passed in.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;

public class RongFilePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        // ContextCompat resolves the drawable with the context's theme across Android API levels.
        return ContextCompat.getDrawable(context, R.drawable.chat_file);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getResources().getString(R.string.rong_chat_menu_file);
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
