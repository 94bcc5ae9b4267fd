// Stand-in for YcShareElement (com.hw.ycshareelement, not served here): the members this app calls.
package com.hw.ycshareelement.transition;

import android.os.Parcelable;

import java.util.List;

/** Told, when a launched screen returns, which elements it shared, so the caller can bring them into view. */
public interface IShareElementSelector {
    void a(List<ShareElementInfo<Parcelable>> list);
}
