// Stand-in for YcShareElement (com.hw.ycshareelement, not served here): the members this app calls.
package com.hw.ycshareelement.transition;

/** What a screen shares in a transition: its shared elements, asked for when the transition needs them. */
public interface IShareElements {
    ShareElementInfo[] b();
}
