// Stand-in for the Criteo SDK's queue settings type (not served): only the members that csm uses.
package com.criteo.publisher.csm

internal interface QueueConfig<T> {
    val elementClass: Class<T>

    val capacity: Int

    val batchSize: Int

    val queueFilename: String
}
