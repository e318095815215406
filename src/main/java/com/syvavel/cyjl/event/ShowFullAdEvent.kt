package com.syvavel.cyjl.event

/** Time for the home page's full-screen ad. */
class ShowFullAdEvent
