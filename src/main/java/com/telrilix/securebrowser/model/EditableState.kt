/*
 * Mutable flag holder whose isEditing can be changed in place.
 */
package com.telrilix.securebrowser.model

class EditableState(
    var isEditing: Boolean
)
