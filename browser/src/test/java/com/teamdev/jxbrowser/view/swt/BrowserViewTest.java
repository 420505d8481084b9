package com.teamdev.jxbrowser.view.swt;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback;
import com.teamdev.jxbrowser.browser.callback.UpdatePasswordCallback;
import com.teamdev.jxbrowser.browser.callback.UpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback;
import com.teamdev.jxbrowser.browser.callback.input.PressMouseCallback;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.engine.BehindTheCheck;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.internal.rpc.ContextMenuItem;
import com.teamdev.jxbrowser.internal.rpc.OpenFile;
import com.teamdev.jxbrowser.internal.rpc.ShowContextMenu;
import com.teamdev.jxbrowser.internal.rpc.SpellCheckMenu;
import com.teamdev.jxbrowser.menu.internal.rpc.ContextMenuItemType;
import com.teamdev.jxbrowser.password.internal.rpc.UpdatePassword;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.user.internal.rpc.UpdateUserDataProfile;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import standin.engine.EngineStandIn;

/**
 * The SWT view in a shell, on a browser of an engine behind the licence check: it shows the
 * frames the browser paints, hands the browser the clicks and keys it gets, and asks the user
 * through its own dialogs and menus when the page does. The test thread is the shell's UI thread.
 */
@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class BrowserViewTest {

    private final EngineStandIn standIn = new EngineStandIn();
    private Display display;

    @AfterEach
    void close() {
        standIn.close();
        System.clearProperty("jxbrowser.native.input.enabled");
    }

    @Test
    void showsFramesForwardsInputAndShowsItsDialogs(@TempDir Path dir) throws Exception {
        // The host window's raw input comes from the engine's native toolkit library, which is a
        // stand-in here: the view listens to SWT's key events instead.
        System.setProperty("jxbrowser.native.input.enabled", "false");
        Engine engine = BehindTheCheck.start(dir, standIn, 0, 0);
        Browser browser = engine.newBrowser();
        Frame frame = browser.mainFrame().orElseThrow();
        display = new Display();
        try {
            showInShell(browser, frame);
        } finally {
            display.dispose();
        }
        engine.close();
    }

    private void showInShell(Browser browser, Frame frame) throws Exception {
        Shell shell = new Shell(display);
        shell.setLayout(new FillLayout());
        BrowserView view = BrowserView.newInstance(shell, browser);
        shell.setBounds(0, 0, 400, 300);
        shell.open();

        // the page's frames: a white page with its text in black
        CompletableFuture<Void> loaded = CompletableFuture.runAsync(
                () -> frame.loadHtml("<html><body><p>Hello</p></body></html>"));
        assertTrue(pumpUntil(() -> {
            ImageData shown = capture(view);
            boolean text = false;
            for (int y = 0; y < 30 && !text; y++) {
                for (int x = 0; x < 100 && !text; x++) {
                    RGB rgb = shown.palette.getRGB(shown.getPixel(x, y));
                    text = rgb.red < 0x80 && rgb.green < 0x80 && rgb.blue < 0x80;
                }
            }
            RGB corner = shown.palette.getRGB(shown.getPixel(shown.width - 10, shown.height - 10));
            return text && corner.equals(new RGB(255, 255, 255));
        }), "the page's frame is not shown");
        loaded.get(10, SECONDS);

        // a click and a key in the view reach the browser
        BlockingQueue<com.teamdev.jxbrowser.ui.Point> clicks = new ArrayBlockingQueue<>(4);
        BlockingQueue<KeyCode> keys = new ArrayBlockingQueue<>(4);
        browser.set(PressMouseCallback.class, params -> {
            clicks.add(params.event().location());
            return PressMouseCallback.Response.proceed();
        });
        browser.set(PressKeyCallback.class, params -> {
            keys.add(params.event().keyCode());
            return PressKeyCallback.Response.proceed();
        });
        // the pointer is moved over the view through the X server; the press is handed to the
        // control under it (button events that SWT posts under Xvfb carry no position)
        Point onScreen = view.toDisplay(50, 40);
        post(SWT.MouseMove, event -> {
            event.x = onScreen.x;
            event.y = onScreen.y;
        });
        Control[] under = new Control[1];
        assertTrue(pumpUntil(() -> (under[0] = display.getCursorControl()) != null
                && display.getCursorLocation().equals(onScreen)), "the pointer is not over the view");
        for (int type : new int[]{SWT.MouseDown, SWT.MouseUp}) {
            Event click = new Event();
            click.button = 1;
            click.count = 1;
            click.x = 50;
            click.y = 40;
            under[0].notifyListeners(type, click);
        }
        assertTrue(pumpUntil(() -> !clicks.isEmpty()), "the click did not reach the browser");
        assertEquals(com.teamdev.jxbrowser.ui.Point.of(50, 40), clicks.poll());
        post(SWT.KeyDown, event -> event.character = 'a');
        post(SWT.KeyUp, event -> event.character = 'a');
        assertTrue(pumpUntil(() -> !keys.isEmpty()), "the key did not reach the browser");
        assertEquals(KeyCode.KEY_CODE_A, keys.poll());

        // the page's alert and confirm in the platform's message boxes, closed with Return and
        // Escape; its prompt in the view's own dialog
        CompletableFuture<Object> alert =
                CompletableFuture.supplyAsync(() -> frame.executeJavaScript("alert('Hi there')"));
        pressWhileOpen(SWT.CR, alert);
        CompletableFuture<Object> dismissed =
                CompletableFuture.supplyAsync(() -> frame.executeJavaScript("alert('Bye')"));
        pressWhileOpen(SWT.ESC, dismissed);
        CompletableFuture<Object> confirm =
                CompletableFuture.supplyAsync(() -> frame.executeJavaScript("confirm('Sure?')"));
        pressWhileOpen(SWT.ESC, confirm);
        assertEquals(false, confirm.get());
        CompletableFuture<Object> prompt =
                CompletableFuture.supplyAsync(() -> frame.executeJavaScript("prompt('Who?', 'Tom')"));
        // the dialog runs its own event loop, so the answer comes from a timer inside it
        String[] shownText = new String[1];
        display.timerExec(200, new Runnable() {
            @Override
            public void run() {
                for (Shell dialog : shell.getShells()) {
                    Text input = find(dialog, Text.class);
                    if (dialog.isVisible() && input != null) {
                        shownText[0] = input.getText();
                        input.setText("Jerry");
                        find(dialog, Button.class, "OK").notifyListeners(SWT.Selection, new Event());
                        return;
                    }
                }
                if (!prompt.isDone()) {
                    display.timerExec(200, this);
                }
            }
        });
        assertTrue(pumpUntil(prompt::isDone), "the prompt is not answered");
        assertEquals("Tom", shownText[0]);
        assertEquals("Jerry", prompt.get());

        // a file to open, asked for in the platform's file dialog, here cancelled
        BlockingQueue<OpenFile.Response> opened = new ArrayBlockingQueue<>(1);
        OpenFileCallback openFile = browser.get(OpenFileCallback.class).orElseThrow();
        openFile.on(OpenFile.Request.newBuilder().setTitle("Open").build(),
                    new OpenFileCallback.Action(opened::add));
        CompletableFuture<OpenFile.Response> answer =
                CompletableFuture.supplyAsync(() -> take(opened));
        pressWhileOpen(SWT.ESC, answer);
        assertTrue(answer.get().hasCancel());

        // the page's context menu with an extension's item in the view's pop-up menu: the item
        // under the pointer chosen with Return
        ContextMenuItem inspect = ContextMenuItem.newBuilder()
                .setType(ContextMenuItemType.ITEM).setText("Inspect").setEnabled(true).build();
        BlockingQueue<ShowContextMenu.Response> menuAnswers = new ArrayBlockingQueue<>(2);
        browser.get(ShowContextMenuCallback.class).orElseThrow().on(
                ShowContextMenu.Request.newBuilder()
                        .setLocation(com.teamdev.jxbrowser.ui.internal.rpc.Point.newBuilder()
                                .setX(60).setY(50))
                        .addExtensionMenuItem(inspect).build(),
                new ShowContextMenuCallback.Action(menuAnswers::add));
        CompletableFuture<ShowContextMenu.Response> chosen =
                CompletableFuture.supplyAsync(() -> take(menuAnswers));
        pressWhileOpen(SWT.CR, chosen);
        assertEquals(inspect, chosen.get().getSelectContextMenuItem());

        // the spelling menu of a misspelled word, left with Escape: the request is closed
        browser.get(ShowContextMenuCallback.class).orElseThrow().on(
                ShowContextMenu.Request.newBuilder()
                        .setBrowserId(((BrowserImpl) browser).id())
                        .setSpellCheckMenu(SpellCheckMenu.newBuilder().setMisspelledWord("teh")
                                .addDictionarySuggestion("the")
                                .setAddToDictionaryMenuItemText("Add to dictionary"))
                        .build(),
                new ShowContextMenuCallback.Action(menuAnswers::add));
        CompletableFuture<ShowContextMenu.Response> left =
                CompletableFuture.supplyAsync(() -> take(menuAnswers));
        pressWhileOpen(SWT.ESC, left);
        assertTrue(left.get().hasCancel());
        // a press on the view after the menus are gone
        Event press = new Event();
        press.button = 3;
        press.x = 60;
        press.y = 50;
        assertDoesNotThrow(() -> view.notifyListeners(SWT.MouseDown, press));

        // a new password for a saved login and new data for a saved address, asked as the view
        // goes away: the saved ones are kept
        BlockingQueue<UpdatePassword.Response> passwordAnswers = new ArrayBlockingQueue<>(1);
        browser.get(UpdatePasswordCallback.class).orElseThrow().on(
                UpdatePassword.Request.newBuilder().setUrl("http://localhost/").setLogin("tom").build(),
                new UpdatePasswordCallback.Action(passwordAnswers::add));
        BlockingQueue<UpdateUserDataProfile.Response> profileAnswers = new ArrayBlockingQueue<>(1);
        browser.get(UpdateUserDataProfileCallback.class).orElseThrow().on(
                UpdateUserDataProfile.Request.getDefaultInstance(),
                new UpdateUserDataProfileCallback.Action(profileAnswers::add));
        view.dispose();
        assertTrue(pumpUntil(() -> !passwordAnswers.isEmpty() && !profileAnswers.isEmpty()),
                   "the updates are not answered");
        assertTrue(passwordAnswers.poll().hasIgnore());
        assertTrue(profileAnswers.poll().hasDecline());
    }

    /**
     * Runs the UI until the condition holds, for at most ten seconds.
     */
    private boolean pumpUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            display.timerExec(50, () -> {
            });
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Presses the key in the platform's dialog that the page's call opens, once it is up, until
     * the answer comes. The dialog runs its own event loop, so a timer inside it does this: it
     * puts the pointer over the dialog, which the window system without a window manager gives
     * the keys then.
     */
    private void pressWhileOpen(int key, CompletableFuture<?> answer) throws Exception {
        long shellWindow = gtkWindow(display.getShells()[0]);
        boolean[] shown = new boolean[1];
        display.timerExec(300, new Runnable() {
            @Override
            public void run() {
                if (answer.isDone()) {
                    return;
                }
                Point centre = dialogCentre(shellWindow);
                if (centre != null) {
                    shown[0] = true;
                    post(SWT.MouseMove, event -> {
                        event.x = centre.x;
                        event.y = centre.y;
                    });
                    post(SWT.KeyDown, event -> event.keyCode = key);
                    post(SWT.KeyUp, event -> event.keyCode = key);
                }
                display.timerExec(300, this);
            }
        });
        assertTrue(pumpUntil(answer::isDone), "the dialog is not answered");
        assertTrue(shown[0], "no dialog was shown");
    }

    /**
     * The centre of the shown platform dialog: a visible GTK window other than the shell's.
     */
    private static Point dialogCentre(long shellWindow) {
        long windows = GTK.gtk_window_list_toplevels();
        try {
            for (int i = 0; i < OS.g_list_length(windows); i++) {
                long window = OS.g_list_nth_data(windows, i);
                if (window != shellWindow && GTK.gtk_widget_get_visible(window)) {
                    int[] x = new int[1];
                    int[] y = new int[1];
                    int[] width = new int[1];
                    int[] height = new int[1];
                    GTK3.gtk_window_get_position(window, x, y);
                    GTK3.gtk_window_get_size(window, width, height);
                    return new Point(x[0] + width[0] / 2, y[0] + height[0] / 2);
                }
            }
            return null;
        } finally {
            OS.g_list_free(windows);
        }
    }

    private static long gtkWindow(Shell shell) throws Exception {
        Field field = Shell.class.getDeclaredField("shellHandle");
        field.setAccessible(true);
        return field.getLong(shell);
    }

    private void post(int type, java.util.function.Consumer<Event> fields) {
        Event event = new Event();
        event.type = type;
        fields.accept(event);
        display.post(event);
    }

    /**
     * The view's pixels on the screen.
     */
    private ImageData capture(Control control) {
        Point origin = control.toDisplay(0, 0);
        Point size = control.getSize();
        Image image = new Image(display, size.x, size.y);
        GC gc = new GC(display);
        try {
            gc.copyArea(image, origin.x, origin.y);
            return image.getImageData();
        } finally {
            gc.dispose();
            image.dispose();
        }
    }

    private static <T extends Control> T find(org.eclipse.swt.widgets.Composite parent,
                                              Class<T> type) {
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof org.eclipse.swt.widgets.Composite) {
                T found = find((org.eclipse.swt.widgets.Composite) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Button find(Shell dialog, Class<Button> type, String text) {
        for (Control child : dialog.getChildren()) {
            if (type.isInstance(child) && text.equals(((Button) child).getText())) {
                return (Button) child;
            }
        }
        throw new IllegalStateException("No button " + text);
    }

    private static <T> T take(BlockingQueue<T> queue) {
        try {
            return queue.take();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
