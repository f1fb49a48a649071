package com.lornelix.common.data

import java.net.InetAddress

data class HenDoh(val id: String,
                    val name: String,
                    val url: String,
                    var ips: List<String> = listOf(),
                    var isSelected: Boolean = false) {

    // Resolves the configured IPs; null when there are none or any of them fails to parse.
    fun getDohHosts(): List<InetAddress>? {
        return try {
            // A host name here triggers a DNS lookup, and one failing entry discards every
            // address, including valid ones.
            val addresses = ips.map { InetAddress.getByName(it) }
            if (addresses.isNotEmpty()) addresses else null
        } catch (e: Exception) {
            null
        }
    }
}
