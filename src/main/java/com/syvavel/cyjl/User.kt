/*
 * Holds a mutable name and age, which the sample in TestKt sorts users by.
 */
package com.syvavel.cyjl

class User constructor(var name: String,var age:Int) {


}
