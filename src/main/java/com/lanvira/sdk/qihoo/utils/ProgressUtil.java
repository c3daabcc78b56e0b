/*
 * Static helpers that create, update and close ProgressDialog instances. Each show overload builds
 * a cancelable dialog, displays it and returns it. Construction or display errors are printed
 * rather than thrown. setText and dismiss ignore a null dialog, so a null result from show can be
 * passed to them.
 */
package com.lanvira.sdk.qihoo.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {

    /**
     * Returns null if the constructor throws, or the created dialog if a later step such as show()
     * throws, so callers must allow either.
     */
    public static ProgressDialog show(Context context, String title, String message) {
        ProgressDialog pd = null;
        try {
            pd = new ProgressDialog(context);
            pd.setTitle(title);
            pd.setMessage(message);
            pd.setCancelable(true);
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pd;
    }

    public static ProgressDialog show(Context context, int title, int message) {
        ProgressDialog pd = null;
        try {
            pd = new ProgressDialog(context);
            // The int title goes straight to setTitle as a resource id, while the message id is
            // resolved to text through the context first.
            pd.setTitle(title);
            pd.setMessage(context.getText(message));
            pd.setCancelable(true);
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pd;
    }
    
    /**
     * A null title or message leaves the current text unchanged, so one field can be updated
     * alone.
     */
    public static void setText(ProgressDialog progressDialog, String title, String msg) {
        if (progressDialog != null) {
            if (title != null) {
                progressDialog.setTitle(title);
            }
            if (msg != null) {
                progressDialog.setMessage(msg);
            }
        }
    }
    
    public static void dismiss(ProgressDialog progressDialog) {
        // Dismisses only a showing dialog that still has a window; dismiss errors, for example
        // after its window has gone, are printed and swallowed.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (progressDialog.getWindow() != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Same as the int-resource show overload, but also registers a listener that runs when the
     * user cancels the dialog.
     */
    public static ProgressDialog show(Context context, 
            int title, int message, DialogInterface.OnCancelListener listener) {
        ProgressDialog pd = null;
        try {
            pd = new ProgressDialog(context);
            pd.setTitle(title);
            pd.setMessage(context.getText(message));
            pd.setCancelable(true);
            pd.setOnCancelListener(listener);
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pd;
    }
    
    /**
     * A null listener keeps the previously registered cancel listener instead of clearing it.
     */
    public static void setText(ProgressDialog progressDialog, 
            String title, String msg, DialogInterface.OnCancelListener listener) {
        if (progressDialog != null) {
            if (listener != null) {
                progressDialog.setOnCancelListener(listener);
            }
            if (title != null) {
                progressDialog.setTitle(title);
            }
            if (msg != null) {
                progressDialog.setMessage(msg);
            }
        }
    }
}
