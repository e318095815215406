// Stand-in (stubs/) for MicroTalk's Config: its response codes.
package com.aleck.microtalk.config

object Config {
    object RESP {
        const val ERROR = 1
    }
}
