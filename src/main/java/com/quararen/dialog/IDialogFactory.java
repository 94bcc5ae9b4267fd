/*
 * Names the concrete class to use for each of the three dialog kinds: custom, load and progress.
 * DefaultDialogFactory maps each kind to a bundled sample class.
 */
package com.quararen.dialog;

import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;
import com.quararen.dialog.sample.AlertDialogSample;
import com.quararen.dialog.sample.LoadDialogSample;
import com.quararen.dialog.sample.ProgressDialogSample;

/**
 * IDialogFactory.java  Dialog工厂
 *
 */

public interface IDialogFactory {

    /**
     * CustomDialog class, 项目可以自行实现
     *
     * @return class
     */
    Class<? extends ICustomDialog> customDialogClass();

    /**
     * LoadDialog class, 项目可以自行实现
     *
     * @return class
     */
    Class<? extends ILoadDialog> loadDialogClass();

    /**
     * ProgressDialog class, 项目可以自行实现
     *
     * @return class
     */
    Class<? extends IProgressDialog> progressDialogClass();

    /**
     * Returns the same fixed sample classes on every call. A project that wants its own dialogs
     * implements IDialogFactory with other classes instead.
     */
    class DefaultDialogFactory implements IDialogFactory {

        @Override
        public Class<? extends ICustomDialog> customDialogClass() {
            return AlertDialogSample.class;
        }

        @Override
        public Class<? extends ILoadDialog> loadDialogClass() {
            return LoadDialogSample.class;
        }

        @Override
        public Class<? extends IProgressDialog> progressDialogClass() {
            return ProgressDialogSample.class;
        }

    }
}
