package com.obderel.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.basis.install.StandInUninstaller;

/** The start action run by the installer stand-in: the welcome screen in a window and on the console. */
class OsasUninstallerStartCustomActionTest {

    private static final String TITLE = "OSAS Uninstallation Welcome";

    @Test
    void welcomeScreenIsShownInAWindowAndNextGoesOn() {
        StandInUninstaller uninstaller = new StandInUninstaller(true);
        List<String> labels = new ArrayList<>();
        Rectangle[] bounds = new Rectangle[1];
        Dialog[] welcome = new Dialog[1];
        Timer timer = onEachShowingDialog(dialog -> {
            if (TITLE.equals(dialog.getTitle()) && welcome[0] == null) {
                welcome[0] = dialog;
                bounds[0] = dialog.getBounds();
                collect(dialog, JLabel.class).forEach(l -> labels.add(l.getText()));
                button(dialog, "Next").doClick();
            }
        });
        try {
            assertTimeoutPreemptively(Duration.ofSeconds(30),
                    () -> uninstaller.start(new OsasUninstallerStartCustomAction()));
        } finally {
            timer.stop();
        }
        assertTrue(labels.contains("Welcome to the OPEN SYSTEMS Accounting Software (OSAS) Uninstall Wizard.."));
        assertEquals(600, bounds[0].width);
        assertEquals(415, bounds[0].height);
        assertFalse(welcome[0].isVisible());
        assertEquals(1, uninstaller.getScreensPassed());
        assertFalse(uninstaller.isExited());
        welcome[0].dispose();
    }

    @Test
    void closingTheWindowExitsOnlyWhenConfirmed() {
        StandInUninstaller uninstaller = new StandInUninstaller(true);
        String[] answers = {"No", "Yes"};
        int[] step = {0};
        boolean[] shownWhenAsked = new boolean[answers.length];
        Dialog[] welcome = new Dialog[1];
        Timer timer = onEachShowingDialog(dialog -> {
            if (TITLE.equals(dialog.getTitle()) && step[0] % 2 == 0 && step[0] < 2 * answers.length) {
                welcome[0] = dialog;
                step[0]++;
                Toolkit.getDefaultToolkit().getSystemEventQueue()
                        .postEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            } else if ("EXIT CONFIRMATION".equals(dialog.getTitle()) && step[0] % 2 == 1) {
                shownWhenAsked[step[0] / 2] = welcome[0].isVisible();
                button(dialog, answers[step[0] / 2]).doClick();
                step[0]++;
            }
        });
        try {
            assertTimeoutPreemptively(Duration.ofSeconds(30),
                    () -> uninstaller.start(new OsasUninstallerStartCustomAction()));
        } finally {
            timer.stop();
        }
        assertEquals(4, step[0]);
        assertTrue(shownWhenAsked[0] && shownWhenAsked[1], "the window stays after No");
        assertFalse(welcome[0].isDisplayable());
        assertTrue(uninstaller.isExited());
        assertEquals(0, uninstaller.getScreensPassed());
    }

    @Test
    void welcomeScreenIsPrintedOnTheConsoleAndWaitsForEnter() {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ByteArrayInputStream enter = new ByteArrayInputStream("\n".getBytes());
        System.setIn(enter);
        System.setOut(new PrintStream(printed, true));
        try {
            new StandInUninstaller(false).start(new OsasUninstallerStartCustomAction());
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.contains("Welcome to the OPEN SYSTEMS Accounting Software (OSAS) Uninstall Wizard.."));
        assertTrue(text.contains("This wizard will uninstall OSAS along with the supporting BASIS Product Suite."));
        assertTrue(text.endsWith("Please 'Enter' to continue..."));
        assertEquals(0, enter.available());
    }

    /** Calls the handler on the event thread for each showing dialog, every 100 ms, until stopped. */
    private static Timer onEachShowingDialog(Consumer<Dialog> handler) {
        Timer timer = new Timer(100, e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing()) {
                    handler.accept((Dialog) window);
                }
            }
        });
        timer.start();
        return timer;
    }

    private static AbstractButton button(Container container, String text) {
        return collect(container, AbstractButton.class).stream()
                .filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    private static <T> List<T> collect(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(collect((Container) c, type));
            }
        }
        return found;
    }
}
