/*
 * Wraps a MaterialAlertDialogBuilder with the app dialog style, taking the title and message as
 * string resource ids. setPosBtn has to be called before show for the button to appear.
 */
package com.garvarex.saul.mundomanga.lib;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.garvarex.saul.mundomanga.R;

public class MyAlertDialog {

    private MaterialAlertDialogBuilder alert;

    public MyAlertDialog(Context context, int titleId, int messageId) {
        alert = new MaterialAlertDialogBuilder(context, R.style.AlertDialogMaterialTheme);
        alert.setTitle(titleId);
        alert.setMessage(messageId);
    }

    public void setPosBtn(int textId, DialogInterface.OnClickListener listener){
        alert.setPositiveButton(textId, listener);
    }

    public void show(){
        alert.show();
    }
}
