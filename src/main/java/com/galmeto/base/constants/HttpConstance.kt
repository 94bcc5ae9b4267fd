/*
 * Declares the HTTP status code treated as a successful response.
 */
package com.galmeto.base.constants

val CODE_OK: Int = 200
