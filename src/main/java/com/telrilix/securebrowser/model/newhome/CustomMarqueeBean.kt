package com.telrilix.securebrowser.model.newhome

/** A website shown in the home marquee; style picks its status icon. */
data class CustomMarqueeBean(
    val name: String,
    val domain: String,
    val isOpen: Int,
    val style: String = "",
)
