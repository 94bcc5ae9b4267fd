/*
 * Progress dialog contract that adds style, progress, label and indeterminate setters, each
 * returning the generic type T.
 */
package com.quararen.dialog.inter;

@SuppressWarnings("UnusedDeclaration")
public interface IProgressDialog<T> extends IDialog<T> {

    T setProgressStyle(int horizontal);

    T updateProgress(long max, long progress);

    T setLabel(String defaultLabel);

    T setIndeterminate(boolean indeterminate);

}
