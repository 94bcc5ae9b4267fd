/*
 * Declares a hook that takes an ARouter Postcard and returns a Postcard.
 */
package com.quararen.prouter;

import com.alibaba.android.arouter.facade.Postcard;

public interface RouterInteceptor {
    Postcard intercept(Postcard postcard);
}
