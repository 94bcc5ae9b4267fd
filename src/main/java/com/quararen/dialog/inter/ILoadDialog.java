/*
 * Marker type for loading dialogs that adds nothing to IDialog.
 */
package com.quararen.dialog.inter;

@SuppressWarnings("UnusedDeclaration")
public interface ILoadDialog<T> extends IDialog<T> {
}
