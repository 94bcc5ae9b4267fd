/*
 * Supplies, as a no-argument function, a compiled regex matching an @ token plus one whitespace at
 * the end of input.
 */
package com.galmeto.module.chat

import java.util.regex.Pattern

internal object BaseChatActivityPatternClosure2 : (() -> Pattern) {
    val PATTERN_IN_INPUT = "(@[^\\s]{1,}\\s)$"
    override fun invoke(): Pattern = createPattern()

    fun createPattern(): Pattern {
        return Pattern.compile(PATTERN_IN_INPUT)
    }
}
