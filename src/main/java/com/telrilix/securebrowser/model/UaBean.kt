/*
 * Named value with selection and system flags off by default; date defaults to construction time.
 */
package com.telrilix.securebrowser.model

data class UaBean(
    val id:Long = 0L,
    var uaName:String,
    var uaValue:String,
    var isSelected:Boolean = false,
    var isSystem:Boolean = false,
    var date: Long = System.currentTimeMillis()
)
