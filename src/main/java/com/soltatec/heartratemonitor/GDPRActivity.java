/*
 * Decides at startup whether to show a consent screen, then always hands off to TabMainActivity
 * with a boolean consent result. A stored answer is forwarded directly. If no answer is stored, it
 * asks the consent library whether the request location is in the EEA or unknown and shows the
 * screen only in that case. The location result, the user's answer and the screen's views share
 * the same SharedPreferences file and activity fields. bindViews must run before setupViews,
 * because setupViews uses the views that bindViews looks up.
 */
package com.soltatec.heartratemonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.soltatec.heartratemeter.R;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class GDPRActivity extends Activity {
   private TextView textView;
   private TextView yesButton;
   private TextView noButton;
   private AlertDialog loadingDialog;

   /**
    * Checks only that the key is present, so a stored "disagree" (false) also counts as answered.
    */
   private boolean hasStoredResult(Context context) {
      return context.getSharedPreferences("appodeal", Context.MODE_PRIVATE).contains("result_gdpr");
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The persisted_key extra shows the consent screen straight away, skipping the setting,
      // location and stored-answer checks.
      if (getIntent().hasExtra("persisted_key")) {
         bindViews();
         setupViews();
      } else if (GdprSettings.isEnabled() && isGdprLocated(this)) {
         if (hasStoredResult(this)) {
            Log.d("myTag", "GDPRActivity Consent already showed");
            openTabMain(getStoredResult(this));
         } else {
            // The dialog is created at most once per activity instance and reused.
            if (loadingDialog == null) {
               this.loadingDialog = (new AlertDialog.Builder(this)).setTitle("Loading..").create();
            }

            loadingDialog.show();
            final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            String[] publisherIds = new String[]{"pub-0000000000000000"};
            Log.d("myTag", "requestConsentInfoUpdate");
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
               public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                  GDPRActivity.this.dismissLoadingDialog();
                  Log.d("myTag", "requestConsentInfoUpdate onUpdated");
                  // An unknown location is handled the same as being in the EEA, so consent is
                  // asked for.
                  if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                     Log.d("myTag", "requestConsentInfoUpdate user from EA");
                     saveGdprLocated(GDPRActivity.this, true);
                     GDPRActivity.this.bindViews();
                     GDPRActivity.this.setupViews();
                  } else {
                     Log.d("myTag", "requestConsentInfoUpdate user NOT from EA");
                     // finish() does not stop this method, so the location is still saved after
                     // the hand-off starts.
                     GDPRActivity.this.openTabMain(true);
                     saveGdprLocated(GDPRActivity.this, false);
                  }

               }

               public void onFailedToUpdateConsentInfo(String errorDescription) {
                  GDPRActivity.this.dismissLoadingDialog();
                  Log.d("myTag", "requestConsentInfoUpdate onFaild");
                  // On failure, consent defaults to true and no location is saved, so the lookup
                  // runs again on the next launch.
                  GDPRActivity.this.openTabMain(true);
               }
            });
         }
      } else {
         openTabMain(true);
      }
   }

   protected void onDestroy() {
      // Dismisses any dialog that is still showing before the activity is torn down, so it is not
      // left attached to a dead window.
      dismissLoadingDialog();
      super.onDestroy();
   }

   private boolean getStoredResult(Context context) {
      // Defaults to false when no answer is stored, although onCreate reads this only after
      // hasStoredResult returns true.
      return context.getSharedPreferences("appodeal", Context.MODE_PRIVATE).getBoolean("result_gdpr", false);
   }

   public static boolean isGdprLocated(Context context) {
      // Defaults to true, so a first launch goes through the location lookup until a result is
      // saved.
      return context.getSharedPreferences("appodeal", Context.MODE_PRIVATE).getBoolean("gdpr_located_key", true);
   }

   public void openTabMain(boolean result) {
      Intent intent = new Intent(this, TabMainActivity.class);
      // TabMainActivity receives the consent result under the same key that saveResult uses for
      // storage.
      intent.putExtra("result_gdpr", result);
      startActivity(intent);
      finish();
   }

   public static void saveGdprLocated(Context context, boolean located) {
      context.getSharedPreferences("appodeal", Context.MODE_PRIVATE).edit().putBoolean("gdpr_located_key", located).apply();
   }

   private void setupViews() {
      String text = this.getString(R.string.gdpr_main_text, getAppName(this));
      int spanStart = text.indexOf("Learn more.");
      // 11 is the length of "Learn more.", so the link covers exactly that phrase.
      int spanEnd = spanStart + 11;
      SpannableString ss = new SpannableString(text);
      URLSpan urlSpan = new URLSpan("https://www.appodeal.com/privacy-policy");
      // Exclusive at both ends, so text typed at either edge is not linked.
      ss.setSpan(urlSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      this.textView.setMovementMethod(LinkMovementMethod.getInstance());
      this.textView.setText(ss);
      this.yesButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            GDPRActivity.this.saveResult(GDPRActivity.this, true);
            GDPRActivity.this.openTabMain(true);
         }
      });
      // The button label is upper-cased and underlined across its whole length.
      String buttonText = this.getString(R.string.gdpr_disagree).toUpperCase();
      SpannableString spannableString = new SpannableString(buttonText);
      spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      this.noButton.setText(spannableString, TextView.BufferType.SPANNABLE);
      this.noButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            GDPRActivity.this.saveResult(GDPRActivity.this, false);
            GDPRActivity.this.openTabMain(false);
         }
      });
      String closeText = this.getString(R.string.gdpr_close).toUpperCase();
      SpannableString closeSpannableString = new SpannableString(closeText);
      closeSpannableString.setSpan(new UnderlineSpan(), 0, closeSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   }

   public static String getAppName(Context context) {
      ApplicationInfo applicationInfo = context.getApplicationInfo();
      int stringId = applicationInfo.labelRes;
      // A labelRes of 0 means the label was given as literal text rather than as a string
      // resource.
      return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
   }

   private void bindViews() {
      this.setContentView(R.layout.activity_gdpr);
      this.textView = this.findViewById(R.id.tv_text);
      this.yesButton = this.findViewById(R.id.tv_yes);
      this.noButton = this.findViewById(R.id.tv_no);
   }

   private void saveResult(Context context, boolean isAgree) {
      // apply() writes asynchronously. Because openTabMain runs right after this, the hand-off
      // does not wait for the write to finish.
      context.getSharedPreferences("appodeal", Context.MODE_PRIVATE).edit().putBoolean("result_gdpr", isAgree).apply();
   }

   private void dismissLoadingDialog() {
      if (loadingDialog != null) {
         if (loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
         }

      }
   }
}
