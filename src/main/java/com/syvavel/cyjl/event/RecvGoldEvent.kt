package com.syvavel.cyjl.event

/** The daily gold was granted. */
class RecvGoldEvent(val gold: Int)
