// Stand-in for the Criteo SDK's build settings wrapper (not served): only the values that csm reads.
package com.criteo.publisher.util

open class BuildConfigWrapper {
    open val csmQueueCapacity: Int get() = 1000

    open val csmBatchSize: Int get() = 50

    open val csmQueueFilename: String get() = "csm_queue"
}
