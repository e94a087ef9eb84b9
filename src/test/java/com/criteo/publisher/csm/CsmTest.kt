/*
 * Checks that ElementQueue.DelegatingQueue passes each call and its result straight through to the
 * queue it wraps, and that BuildConfigQueueConfig reads its values from BuildConfigWrapper on
 * every access instead of at construction.
 */
package com.criteo.publisher.csm

import com.criteo.publisher.util.BuildConfigWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CsmTest {
    private val element = object : QueueElement {}

    @Test
    fun theDelegatingQueueForwardsEachCall() {
        val calls = mutableListOf<String>()
        val drained = listOf(element)
        // The fake queue logs each call with its argument, so the log shows both the order of
        // calls and the values passed on.
        val queue = ElementQueue.DelegatingQueue(object : Queue<QueueElement> {
            override fun drain(maxElements: Int): List<QueueElement> = drained.also { calls.add("drain $maxElements") }
            override fun add(element: QueueElement) = false.also { calls.add("add") }
            override fun size() = 5.also { calls.add("size") }
        })
        // assertSame shows the delegate's own list instance comes back, not a copy.
        assertSame(drained, queue.drain(3))
        assertEquals(false, queue.add(element))
        assertEquals(5, queue.size())
        assertEquals(listOf("drain 3", "add", "size"), calls)
    }

    @Test
    fun theQueueConfigReadsTheWrapperOnEachAccess() {
        var capacity = 10
        var name = "first"
        // The wrapper's getters read the local vars live, so changing them later changes what the
        // wrapper returns.
        val config = BuildConfigQueueConfig(object : BuildConfigWrapper() {
            override val csmQueueCapacity get() = capacity
            override val csmBatchSize get() = capacity / 2
            override val csmQueueFilename get() = name
        })
        assertEquals(listOf<Any>(10, 5, "first"), listOf(config.capacity, config.batchSize, config.queueFilename))
        capacity = 20
        name = "second"
        // New values after construction show the config caches nothing; the batch size follows as
        // half the capacity, 20 giving 10.
        assertEquals(listOf<Any>(20, 10, "second"), listOf(config.capacity, config.batchSize, config.queueFilename))
        assertEquals(QueueElement::class.java, config.elementClass)
    }
}
