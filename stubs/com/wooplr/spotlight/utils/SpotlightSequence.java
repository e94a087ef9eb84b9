// Stand-in for the Spotlight tips library (not served). Each tip is a plain overlay in the
// config's mask colour over the activity, with its heading and subheading by the target view;
// it shows once per usage id, goes on touch (or back), and the next tip of the sequence follows.
package com.wooplr.spotlight.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.prefs.PreferencesManager;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Unlike the library, which lights a circle round the target and animates a line and arc to the
 * texts, this stub draws no highlight and no animation: each tip is one flat overlay in the mask
 * colour over the whole window, with the texts in a full-width block below the target when the
 * target's centre lies in the upper half, else above it.
 */
public class SpotlightSequence {
    private final Activity activity;
    private final SpotlightConfig config;
    private final PreferencesManager preferences;
    private final Queue<Tip> tips = new ArrayDeque<>();

    private static final class Tip {
        final View target;
        final int titleId;
        final int subTitleId;
        final String usageId;

        Tip(View target, int titleId, int subTitleId, String usageId) {
            this.target = target;
            this.titleId = titleId;
            this.subTitleId = subTitleId;
            this.usageId = usageId;
        }
    }

    private SpotlightSequence(Activity activity, SpotlightConfig config) {
        this.activity = activity;
        this.config = config;
        this.preferences = new PreferencesManager(activity);
    }

    public static SpotlightSequence getInstance(Activity activity, SpotlightConfig config) {
        return new SpotlightSequence(activity, config);
    }

    /** Adds a tip unless its usage id has been shown already or there is no view to point at. */
    public SpotlightSequence addSpotlight(View target, int titleId, int subTitleId, String usageId) {
        if (target != null && !preferences.isDisplayed(usageId)) {
            tips.add(new Tip(target, titleId, subTitleId, usageId));
        }
        return this;
    }

    public void startSequence() {
        Tip tip = tips.poll();
        if (tip != null) {
            preferences.setDisplayed(tip.usageId);
            show(tip);
        }
    }

    public static void resetSpotlights(Context context) {
        new PreferencesManager(context).resetAll();
    }

    private void show(Tip tip) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(config.getMaskColor());
        overlay.setClickable(true);
        overlay.setFocusableInTouchMode(true);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        int padding = config.getPadding();
        texts.setPadding(padding, padding, padding, padding);
        texts.addView(text(tip.titleId, config.getHeadingTvColor(), config.getHeadingTvSize()));
        texts.addView(text(tip.subTitleId, config.getSubHeadingTvColor(), config.getSubHeadingTvSize()));

        // the texts stand by the target: below it in the upper half of the screen, else above it
        int[] location = new int[2];
        tip.target.getLocationInWindow(location);
        boolean upperHalf = location[1] + tip.target.getHeight() / 2 < root.getHeight() / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                upperHalf ? Gravity.TOP : Gravity.BOTTOM);
        if (upperHalf) {
            params.topMargin = location[1] + tip.target.getHeight();
        } else {
            params.bottomMargin = Math.max(0, root.getHeight() - location[1]);
        }
        overlay.addView(texts, params);

        overlay.setOnClickListener(v -> {
            if (config.getDismissOnTouch()) {
                dismiss(root, overlay);
            }
        });
        overlay.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && config.isDismissOnBackpress()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss(root, overlay);
                }
                return true;
            }
            return false;
        });
        root.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.requestFocus();
    }

    private void dismiss(ViewGroup root, View overlay) {
        root.removeView(overlay);
        startSequence();
    }

    private TextView text(int textId, int color, int sizeSp) {
        TextView view = new TextView(activity);
        view.setText(textId);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        return view;
    }
}
