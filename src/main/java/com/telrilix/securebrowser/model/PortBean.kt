/*
 * Pairs a code with a port number; success starts false and can be changed.
 */
package com.telrilix.securebrowser.model

data class PortBean(
    val code: Int, val port: Int, var success: Boolean = false
)
