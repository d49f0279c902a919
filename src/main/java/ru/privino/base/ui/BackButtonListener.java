/*
 * Single-method callback for a back press that answers with a boolean.
 */
package ru.privino.base.ui;

public interface BackButtonListener {
    boolean onBackPressed();
}
