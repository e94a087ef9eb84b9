// Stand-in for the Criteo SDK's queue type (not served): only the members that csm calls.
package com.criteo.publisher.csm

internal interface Queue<T> {
    fun drain(maxElements: Int): List<T>

    fun add(element: T): Boolean

    fun size(): Int
}
