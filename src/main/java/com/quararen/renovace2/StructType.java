/*
 * Chooses how RenovaceFunc unwraps a parsed RenovaceBean: its data, the whole bean, or unchecked.
 */
package com.quararen.renovace2;

public enum StructType {

    Result, Bean, Direct
}
