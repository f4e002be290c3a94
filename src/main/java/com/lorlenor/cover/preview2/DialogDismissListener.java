/*
 * Callback the cover dialog runs after a back press dismisses it.
 */
package com.lorlenor.cover.preview2;

public interface DialogDismissListener {

	public void onDismiss();
}
