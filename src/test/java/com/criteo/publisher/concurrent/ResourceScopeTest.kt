/*
 * Checks the release rules of ResourceScope.withResource with a scope that records each acquire
 * and release call in events.
 */
package com.criteo.publisher.concurrent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ResourceScopeTest {
    private val events = mutableListOf<String>()
    private val scope = object : ResourceScope() {
        override fun acquire() {
            events.add("acquire")
        }

        override fun release() {
            events.add("release")
        }
    }

    @Test
    fun aHandlerThatThrowsGetsItsResourceReleasedOnce() {
        val failure = IllegalStateException("handler failed")
        val thrown = assertThrows(IllegalStateException::class.java) {
            // The handler closes the resource itself and then throws. Expecting a single release
            // shows that the failure path does not release a second time.
            scope.withResource { resource ->
                resource.close()
                throw failure
            }
        }
        // The same exception instance is passed through unchanged.
        assertEquals(failure, thrown)
        assertEquals(listOf("acquire", "release"), events)
    }

    @Test
    fun aHandlerThatReturnsKeepsTheResourceUntilItClosesIt() {
        var kept: ResourceScope.Resource? = null
        // A handler that returns without closing leaves the resource held.
        scope.withResource { kept = it }
        assertEquals(listOf("acquire"), events)
        kept!!.close()
        // A second close adds nothing, so release happens at most once per resource.
        kept!!.close()
        assertEquals(listOf("acquire", "release"), events)
    }
}
