package com.criteo.publisher.concurrent

import java.util.concurrent.atomic.AtomicBoolean

abstract class ResourceScope {

    protected abstract fun acquire()

    protected abstract fun release()

    // The resource is only released here when the handler fails; otherwise the handler owns it.
    fun withResource(resourceHandler: (Resource) -> Unit) {
        val resource = Resource()
        try {
            resourceHandler(resource)
        } catch (e: Throwable) {
            resource.close()
            throw e
        }
    }

    inner class Resource {

        private val closed = AtomicBoolean(false)

        /**
         * Each Resource acquires once on construction.
         */
        init {
            acquire()
        }

        fun close() {
            // compareAndSet lets release run at most once, even when close is called repeatedly or
            // from several threads.
            if (closed.compareAndSet(false, true)) {
                release()
            }
        }
    }

}
