// Stand-in for the Spotlight tips library (not served): how the tips look and go.
package com.wooplr.spotlight

/**
 * Unlike the library, this stub ignores the animation, line, arc and click settings.
 */
class SpotlightConfig {
    var dismissOnTouch = true
    var isDismissOnBackpress = false
    var isPerformClick = false
    var isRevealAnimationEnabled = false
    var introAnimationDuration = 0L
    var fadingTextDuration = 0L
    var lineAnimationDuration = 0L
    var lineAndArcColor = 0
    var maskColor = 0
    var headingTvColor = 0
    var headingTvSize = 24
    var subHeadingTvColor = 0
    var subHeadingTvSize = 16
    var padding = 0
        private set
    var extraPaddingForArc = 0
        private set

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun setExtraPaddingForArc(extraPaddingForArc: Int) {
        this.extraPaddingForArc = extraPaddingForArc
    }
}
