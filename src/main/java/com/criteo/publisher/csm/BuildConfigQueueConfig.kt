/*
 * Supplies queue settings for QueueElement queues, reading capacity, batch size and file name from
 * the BuildConfigWrapper on every access while the element class stays fixed.
 */
package com.criteo.publisher.csm

import com.criteo.publisher.util.BuildConfigWrapper

internal open class BuildConfigQueueConfig(private val buildConfigWrapper: BuildConfigWrapper) :
  QueueConfig<QueueElement> {

  override val elementClass: Class<QueueElement> = QueueElement::class.java

  override val capacity: Int get() = buildConfigWrapper.csmQueueCapacity

  override val batchSize: Int get() = buildConfigWrapper.csmBatchSize

  override val queueFilename: String get() = buildConfigWrapper.csmQueueFilename

}
