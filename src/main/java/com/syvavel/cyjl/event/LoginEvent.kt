package com.syvavel.cyjl.event

/** A user is registered and stored. */
class LoginEvent
