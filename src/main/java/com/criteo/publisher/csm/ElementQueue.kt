/*
 * Defines a queue type for QueueElement; DelegatingQueue meets it by passing drain, add and size
 * unchanged to a wrapped Queue.
 */
package com.criteo.publisher.csm

internal interface ElementQueue : Queue<QueueElement> {

    class DelegatingQueue(private val delegate: Queue<QueueElement>) : ElementQueue {

        override fun drain(maxElements: Int) = delegate.drain(maxElements)

        override fun add(element: QueueElement) = delegate.add(element)

        override fun size() = delegate.size()

    }

}
