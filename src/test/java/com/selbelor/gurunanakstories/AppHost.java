/*
 * A console driver for the app. main runs the single run test through JUnitCore, and that test
 * reads commands one line at a time. Each command is applied to a Host, and Host's report is
 * printed after it. Commands map one to one onto Host methods. A failing command prints its
 * exception and the loop goes on, while quit or the end of input stops the server.
 */
package com.selbelor.gurunanakstories;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start: the app in Robolectric, driven by typed commands (see README), one a line, from the
 * keyboard or from the file named as the first argument. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class AppHost {
    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader, so the file name goes by a system property.
        if (args.length > 0) System.setProperty("apphost.commands", args[0]);
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // The exit status is 0 only when run passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host().serve(new File("stubs/content"));
        String file = System.getProperty("apphost.commands");
        // With no command file named, commands come from standard input. The report after launch
        // prints before the first command is read.
        BufferedReader in = new BufferedReader(file != null ? new FileReader(file) : new InputStreamReader(System.in));
        host.launch(null);
        System.out.print(host.report());
        String line;
        while ((line = in.readLine()) != null) {
            // The line splits into at most three words so that the third keeps its spaces. For
            // example, "type note hello there" gives type, note and "hello there".
            String[] words = line.trim().split(" ", 3);
            // A blank line splits to one empty word and is skipped without a report.
            if (words[0].isEmpty()) continue;
            if (words[0].equals("quit")) break;
            System.out.println("> " + line.trim());
            try {
                command(host, words, line.trim());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            System.out.print(host.report());
        }
        host.server.stop();
    }

    /** The extras of key=value words, whole numbers as int. */
    private static Intent extras(String words) {
        Intent extras = new Intent();
        for (String pair : words.split(" ")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            // Signed whole numbers become int extras and everything else a String; words without =
            // are ignored. For example, "id=5 x=a b" gives id 5 and x "a".
            if (value.matches("-?\\d+")) extras.putExtra(key, Integer.parseInt(value));
            else extras.putExtra(key, value);
        }
        return extras;
    }

    private static void command(Host host, String[] words, String line) throws Exception {
        // rest is the trimmed line after the command word, for commands whose argument may contain
        // spaces, such as tap's view text.
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "launch": host.launch(extras(rest)); break;
            case "restart": host.restart(extras(rest)); break;
            case "tap": host.tap(rest); break;
            case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
            case "select": host.select(words[1], words[2]); break;
            case "rate": host.rate(words[1], Float.parseFloat(words[2])); break;
            // The swipe goes left only when rest is exactly "left"; any other text swipes right.
            case "swipe": host.swipe(rest.equals("left")); break;
            case "back": host.back(); break;
            case "wait": host.waitFor(Long.parseLong(rest)); break;
            case "offline": host.network(false); break;
            case "online": host.network(true); break;
            case "alarm": host.alarm(); break;
            // The text splits at the first | into title and body. Without a |, the body is empty.
            case "push": host.push(rest.split("\\|", 2)[0], rest.contains("|") ? rest.split("\\|", 2)[1] : ""); break;
            case "shot": host.shot(new File(rest)); break;
            default: System.out.println("unknown command: " + words[0]);
        }
    }
}
