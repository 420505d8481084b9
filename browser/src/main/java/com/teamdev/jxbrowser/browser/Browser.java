package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.browser.callback.BrowserCallback;
import com.teamdev.jxbrowser.browser.event.BrowserEvent;
import com.teamdev.jxbrowser.callback.Advisable;
import com.teamdev.jxbrowser.devtools.DevTools;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.event.Observable;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.media.Audio;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.profile.Profile;
import com.teamdev.jxbrowser.search.TextFinder;
import com.teamdev.jxbrowser.ui.Bitmap;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.ui.event.MouseDragged;
import com.teamdev.jxbrowser.ui.event.MouseEntered;
import com.teamdev.jxbrowser.ui.event.MouseExited;
import com.teamdev.jxbrowser.ui.event.MouseMoved;
import com.teamdev.jxbrowser.ui.event.MousePressed;
import com.teamdev.jxbrowser.ui.event.MouseReleased;
import com.teamdev.jxbrowser.ui.event.MouseWheel;
import com.teamdev.jxbrowser.zoom.Zoom;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

/**
 * Represents a web browser used to navigate and process web content.
 *
 * @see Engine
 */
public interface Browser extends Closeable, Advisable<BrowserCallback>, Observable<BrowserEvent> {

    /**
     * Returns {@link Engine} instance to which this {@code Browser} belongs.
     *
     * @return {@link Engine} instance
     */
    Engine engine();

    /**
     * Returns main (top-level) frame of this {@code Browser}.
     *
     * <p>For most documents there is only one frame - the main frame. But more complicated HTML
     * documents may contain multiple frames, for example when the document uses iframes or
     * framesets.
     *
     * @return mainFrame {@link Frame} instance
     * @see Browser#frames()
     */
    Optional<Frame> mainFrame();

    /**
     * Returns currently focused frame.
     *
     * <p>To change the focus on a {@code Frame} one can click on it or call {@link
     * Frame#focus()}.
     *
     * @return focused {@link Frame} instance or empty {@link Optional} if no frame is focused
     * @see Browser#focus()
     * @see Frame#focus()
     * @see Frame#unfocus()
     */
    Optional<Frame> focusedFrame();

    /**
     * Returns all frames used by this {@link Browser}.
     *
     * <p>The {@link Browser#mainFrame()} is returned as the first element, followed by the frames
     * embedded within the documents.
     *
     * <p>Navigating to new URL or performing a reload of the current page will render the previous
     * frames obsolete.
     *
     * @return a list of frames used by this {@code Browser}
     * @see Navigation#load(String)
     * @see Navigation#reload()
     */
    List<Frame> frames();

    /**
     * Returns {@link TextFinder} interface that can be used to find text on the pages loaded into
     * this {@code Browser}.
     *
     * @return {@link TextFinder} instance
     */
    TextFinder textFinder();

    /**
     * Returns {@link Zoom} interface that can be used to zoom {@code Browser}.
     *
     * @return {@link Zoom} instance
     */
    Zoom zoom();

    /**
     * Returns {@link Audio} interface that can be used to mute or unmute this {@link Browser} (the
     * sound coming from it).
     *
     * @return {@link Audio} instance
     */
    Audio audio();

    /**
     * Returns {@link Navigation} interface for navigating this {@code Browser}: loading or reloading
     * URL, navigating back/forward through the history list, etc.
     *
     * @return {@link Navigation} instance
     */
    Navigation navigation();

    /**
     * Returns {@link BrowserSettings} that can be used to configure browser behaviour.
     *
     * @return {@link BrowserSettings} instance
     */
    BrowserSettings settings();

    /**
     * Replaces the misspelled word that was last reported by {@link SpellCheckCompleted} with the
     * provided {@code word}.
     *
     * @param word the word to use for replacement
     */
    void replaceMisspelledWord(String word);

    /**
     * Creates a copy of the current HTML document along with its related resources and stores them
     * in {@code dataFilesDir}.
     *
     * @param htmlFilePath   path to store the copy of the HTML document
     * @param dataFilesDir   folder where related resources will be stored
     * @param savePageFormat format of the saved document
     * @return true if the document was saved, otherwise false
     */
    boolean saveWebPage(Path htmlFilePath, Path dataFilesDir, SavePageType savePageFormat);

    /**
     * Returns URL of the current page.
     *
     * @return page URL
     */
    String url();

    /**
     * Returns title of the current page.
     *
     * @return page title
     */
    String title();

    /**
     * Returns user agent string which is used to identify {@code Browser}.
     *
     * @return user agent string which is used to identify {@code Browser}
     */
    String userAgent();

    /**
     * Sets the provided user agent string to be used to identify {@code Browser}.
     *
     * @param userAgent user agent string to identify {@code Browser}
     */
    void userAgent(String userAgent);

    /**
     * Sets the focus on this {@link Browser}.
     *
     * <p>This method can be useful for applications which have multiple {@link Browser}s loaded.
     * And the application wants to change the focus on the {@link Browser} to be able to intercept
     * keyboard events.
     *
     * @see #unfocus
     * @see #focusedFrame()
     */
    void focus();

    /**
     * Removes the focus from this {@link Browser}.
     *
     * @see #focus
     * @see #focusedFrame()
     */
    void unfocus();

    /**
     * Resizes area of the rendering engine view.
     *
     * @param size new size of the view in pixels
     */
    void resize(Size size);

    /**
     * Resizes area of the rendering engine view.
     *
     * @param width  view width in pixels
     * @param height view height in pixels
     */
    void resize(int width, int height);

    /**
     * Delivers key pressed to current {@link Browser}.
     *
     * @see KeyPressed
     */
    void dispatch(KeyPressed keyPressed);

    /**
     * Delivers key released to current {@link Browser}.
     *
     * @see KeyReleased
     */
    void dispatch(KeyReleased keyReleased);

    /**
     * Delivers key typed to current {@link Browser}.
     *
     * @see KeyTyped
     */
    void dispatch(KeyTyped keyTyped);

    /**
     * Delivers mouse pressed to current {@link Browser}.
     *
     * @see MousePressed
     */
    void dispatch(MousePressed mousePressed);

    /**
     * Delivers mouse released to current {@link Browser}.
     *
     * @see MouseReleased
     */
    void dispatch(MouseReleased mouseReleased);

    /**
     * Delivers mouse entered to current {@link Browser}.
     *
     * @see MouseEntered
     */
    void dispatch(MouseEntered mouseEntered);

    /**
     * Delivers mouse exited to current {@link Browser}.
     *
     * @see MouseExited
     */
    void dispatch(MouseExited mouseExited);

    /**
     * Delivers mouse dragged to current {@link Browser}.
     *
     * @see MouseDragged
     */
    void dispatch(MouseDragged mouseDragged);

    /**
     * Delivers mouse moved to current {@link Browser}.
     *
     * @see MouseMoved
     */
    void dispatch(MouseMoved mouseMoved);

    /**
     * Delivers mouse wheel to current {@link Browser}.
     *
     * @see MouseWheel
     */
    void dispatch(MouseWheel mouseWheel);

    /**
     * The favicon of the page loaded in this browser.
     */
    Bitmap favicon();

    /**
     * The profile of this browser: its preferences and stored data.
     */
    Profile profile();

    /**
     * The developer tools of this browser.
     */
    DevTools devTools();

    /**
     * The rendering mode of this browser, which is the one of its engine.
     */
    default RenderingMode renderingMode() {
        return engine().options().renderingMode();
    }
}
