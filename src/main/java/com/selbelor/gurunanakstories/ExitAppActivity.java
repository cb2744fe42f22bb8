/*
 * Shows a farewell screen that closes the whole app after a three-second countdown unless the user
 * leaves it first. onCreate sets a wallpaper background from the assets and wires two buttons: an
 * exit button that ends the process at once, and a back-to-menu button that cancels the countdown.
 * It then starts a background thread. That thread advances elapsedSeconds and secondsRemaining
 * once a second, posts the label text to the UI thread, and ends the process only if
 * elapsedSeconds was never pushed to the cancel value.
 */
package com.selbelor.gurunanakstories;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class ExitAppActivity extends Activity {
    /**
     * Values of 100 or more mean the countdown was cancelled; the background thread checks this
     * after its loop. Atomic, so a cancel from the UI thread is neither unseen nor overwritten.
     */
    private final AtomicInteger elapsedSeconds = new AtomicInteger(0);
    /**
     * Starts at 4 and drops by one before each label update, so the label shows 3, then 2, then 1
     * across the three ticks.
     */
    private int secondsRemaining = 4;
    private TextView counterText;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_app);
        // A missing or unreadable asset only prints the stack trace, and the layout is then shown
        // without this background.
        try (InputStream inputStream = getAssets().open("wallpaper1.jpg")) {
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.exit_relative_layout);
            relativeLayout.setBackground(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Button exitAppButton = (Button) findViewById(R.id.exitAppButton);
        Button backAppButton = (Button) findViewById(R.id.backAppButton);
        counterText = (TextView) findViewById(R.id.exitCounterText);
        backAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the countdown thread from exiting the app
                ExitAppActivity.this.elapsedSeconds.set(101);
                Intent intent = new Intent(ExitAppActivity.this.getApplicationContext(), MainMenuActivity.class);
                startActivity(intent);
                ExitAppActivity.this.finish();
            }
        });
        exitAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitAppActivity.this.finish();
                // Ends the process right away, without waiting for the countdown thread.
                System.exit(0);
            }
        });
        counterText.setText("Wait...");
        startCountdown();
    }

    @SuppressLint("SetTextI18n")
    private void startCountdown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starting from 0, this loop runs three times, one second per pass. A cancel value
                // of 101 fails this check on the next pass, so the loop ends early.
                while (ExitAppActivity.this.elapsedSeconds.get() < 3) {
                    ExitAppActivity.this.elapsedSeconds.incrementAndGet();
                    ExitAppActivity.this.secondsRemaining--;
                    ExitAppActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Switches to the singular wording once one second remains.
                            if (ExitAppActivity.this.secondsRemaining > 1) {
                                ExitAppActivity.this.counterText.setText("Exiting in  " + ExitAppActivity.this.secondsRemaining + " seconds");
                            } else {
                                ExitAppActivity.this.counterText.setText("Exiting in  " + ExitAppActivity.this.secondsRemaining + " second");
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Reached both after the full count, with a value of 3, and after a cancel, with
                // 101; only the first is under 100, so only the full count finishes and ends the
                // process.
                if (ExitAppActivity.this.elapsedSeconds.get() < 100) {
                    ExitAppActivity.this.finish();
                    System.exit(0);
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen cancels the countdown, as Back to menu does.
        elapsedSeconds.set(101);
        finish();
    }
}
