/*
 * Marker interface with no members; HeartRateDetector implements it.
 */
package com.soltatec.heartratemonitor.pulse

interface Detector
