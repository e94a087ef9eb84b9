// Stand-in for the Criteo SDK's queue element type (not served): a marker for what the queue holds.
package com.criteo.publisher.csm

interface QueueElement
