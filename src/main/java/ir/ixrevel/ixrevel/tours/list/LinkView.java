/*
 * Shows a URL together with copy and share buttons. setUrl is the entry point: it shows or hides
 * the whole view, picks which label and buttons appear, and rebinds both buttons to the new URL.
 * Sharing sends a plain-text chooser intent and copying puts the URL on the clipboard, and each
 * first logs its own analytics event.
 */
package ir.ixrevel.ixrevel.tours.list;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.ixrevel.ixrevel.utils.AppUtils;

import analytics.Analytics;
import analytics.AnalyticsEvent;

public class LinkView extends FrameLayout {

  TextView divarButtonLabel;
  TextView copyLabel;
  /**
   * Set from getContext() and used for intents, the clipboard, strings and analytics.
   */
  Context context;
  TextView urlText;
  Button copyButton;
  Button shareButton;

  public LinkView(Context context, AttributeSet attrs){
    super(context, attrs);
    initViews();
  }

  private void initViews(){
    context = getContext();
    // Inflating with this as root attaches the layout to this view, so the returned view is this.
    FrameLayout  view = (FrameLayout)inflate(getContext(), 2131427428, this);
    divarButtonLabel = (TextView) view.findViewById(2131230956);
    copyLabel = (TextView) view.findViewById(2131231207);
    copyButton = (Button) view.findViewById(2131230904);
    shareButton = (Button) view.findViewById(2131231352);
    urlText = (TextView) view.findViewById(2131231095);
  }

  private void shareLink(String url, View view){
    Analytics.log(context, AnalyticsEvent.ShareLink);
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra( Intent.EXTRA_SUBJECT, context.getString(2131886677));
    sendIntent.putExtra( Intent.EXTRA_TEXT, url);
    // createChooser shows the system picker every time, titled with a string resource, instead of
    // reusing a default app.
    context.startActivity(Intent.createChooser(sendIntent, context.getString(2131886615)));
  }

  private void copyLink(String url, View view){
    Analytics.log(context, AnalyticsEvent.CopyLink);
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("url", url);
    // The confirmation toast appears even if no clipboard service was returned.
    if(clipboard != null) clipboard.setPrimaryClip(clip);
    AppUtils.showToast(context, 2131886391);
  }

  public void hide(){
    setVisibility(GONE);
    invalidate();
  }

  public void setUrl(String url){
    // A null or empty URL hides the view and keeps the button listeners from the previous call.
    if(TextUtils.isEmpty(url)) {
      hide();
      return;
    }
    setVisibility(VISIBLE);
    // The match is case-insensitive because the URL is lower-cased first. A match shows the
    // alternate label and hides the share button and the copy label. The copy button stays visible
    // in both cases.
    if(url.toLowerCase().contains("divar")){
      copyLabel.setVisibility(GONE);
      divarButtonLabel.setVisibility(VISIBLE);
      shareButton.setVisibility(GONE);
    } else{
      copyLabel.setVisibility(VISIBLE);
      divarButtonLabel.setVisibility(GONE);
      shareButton.setVisibility(VISIBLE);
    }

    urlText.setText(url);
    // Each lambda captures this call's url, so every setUrl call replaces the target of both
    // buttons.
    shareButton.setOnClickListener(v -> shareLink(url, v));
    copyButton.setOnClickListener(v -> copyLink(url, v));
    invalidate();
  }


}
