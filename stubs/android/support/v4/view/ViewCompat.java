// Stand-in: the old Android support library is not served; hellocharts-library calls this one
// method of it. It hands on to the framework's own View.postInvalidateOnAnimation.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }
}
