/*
 * A marker interface with no members, which both the activity and fragment observer interfaces
 * extend.
 */
package com.galmeto.base.dialog.lifecycledialog.outlifecycle

interface OutLifecycleObserver
