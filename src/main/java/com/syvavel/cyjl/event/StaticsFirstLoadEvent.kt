package com.syvavel.cyjl.event

/** The statistics loaded for the first time; empty when there is nothing to show. */
class StaticsFirstLoadEvent(val empty: Boolean, val status: Int)
