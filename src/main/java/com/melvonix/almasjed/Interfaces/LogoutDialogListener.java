/*
 * The two outcomes of a logout confirmation: the user confirmed or cancelled.
 */
package com.melvonix.almasjed.Interfaces;

public interface LogoutDialogListener {
    void onConfirm();

    void onCancel();
}
