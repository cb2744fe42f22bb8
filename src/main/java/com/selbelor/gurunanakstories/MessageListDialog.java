/*
 * Shows a title-less dialog that lists messages and ignores outside touches. Tapping a message
 * writes it into the messageMsgText view, reached through the static
 * SceneQuotesActivity.mMessageSwipeView. A tap dismisses the dialog at once and then requests an
 * interstitial; Back also requests one and dismisses when it closes. The static view has to be set
 * before a row is tapped, since the click handler reads it directly.
 */
package com.selbelor.gurunanakstories;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbelor.ads.AdEventListener;
import com.selbelor.ads.InterstitialAdManager;

import java.util.ArrayList;

public class MessageListDialog extends Dialog {
    private ArrayList messages;
    private String title;

    /**
     * Keeps the list and title until onCreate, which builds the adapter and caption from them.
     */
    MessageListDialog(Activity customerActivity, ArrayList msgList, String inTitle) {
        super(customerActivity);
        messages = msgList;
        title = inTitle;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_messages_list);
        setCanceledOnTouchOutside(false);

        MessageListAdapter adapter = new MessageListAdapter(getContext(), messages);

        TextView titleCaption = (TextView) findViewById(R.id.messageListTitle);
        titleCaption.setText(title);

        // Assign adapter to ListView
        ListView listView = (ListView) findViewById(R.id.grid);
        listView.setAdapter(adapter);

        // ListView Item Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // getRootView climbs to the top of the swipe view's hierarchy, so messageMsgText is
            // searched across that whole window, not only inside the swipe view.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ((TextView) (SceneQuotesActivity.mMessageSwipeView.getRootView()).findViewById(R.id.messageMsgText))
                        .setText(messages.get(position).toString());
                SceneQuotesActivity.mMessageSwipeView.invalidate();
                // Dismissal happens before the ad request, so the dialog closes whether or not an
                // ad ever shows; the empty listener ignores every ad event.
                dismiss();

                //Ad
                InterstitialAdManager.showAd(new AdEventListener() {
                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                    }
                });
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back, on key up only, requests an interstitial and dismisses on EAdsClosed.
                // Returning false leaves the key unconsumed, so the Dialog's own back handling
                // still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    InterstitialAdManager.showAd(new AdEventListener() {
                        @Override
                        public void onAdEvent(AdEvent adEvent) {
                            if (adEvent == AdEvent.EAdsClosed) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                return false;
            }
        });
    }
}
