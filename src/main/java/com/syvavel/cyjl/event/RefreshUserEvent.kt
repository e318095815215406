package com.syvavel.cyjl.event

/** The stored user changed: screens re-read DbManager's cache. */
class RefreshUserEvent
