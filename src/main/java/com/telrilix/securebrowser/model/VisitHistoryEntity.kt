/*
 * Mutable history record; every field has a default, so a bare instance can be built and filled in
 * afterwards.
 */
package com.telrilix.securebrowser.model

data class VisitHistoryEntity(

    var id : Long = 0,
    var url : String= "",
    var title : String= "",
    var topleveldomain : String= "",
    var date : Long = 0,
    var visitType : Int =0,
    var dateTitle : String= "",
    var isHistoryAd : Boolean = false,
    var faviconUrl : String = "",
){
    /**
     * Whitespace-only text counts as blank, so it returns false.
     */
    fun isDateTitle():Boolean{
        return dateTitle.isNotBlank()
    }
}
