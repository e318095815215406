/*
 * Sorts four sample users by age, highest first, and prints "name,age" for each: zz,5, then cc,4,
 * aa,3, bb,2.
 */
package com.syvavel.cyjl

import java.util.ArrayList

fun main(){
    val list = ArrayList<User>()
    list.add(User("zz",5))
    list.add(User("aa",3))
    list.add(User("bb",2))
    list.add(User("cc",4))
    if (list.size > 1){
        list.sortByDescending { it.age }
    }

    arrayOf(4, 5, 6)

    list.forEach {
        println("${it.name},${it.age}")
    }

    lambdaFunc {
        ""
    }

}


fun lambdaFunc(func:(Int)->String){

}
