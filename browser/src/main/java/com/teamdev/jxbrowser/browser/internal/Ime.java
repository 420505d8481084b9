package com.teamdev.jxbrowser.browser.internal;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

import com.teamdev.jxbrowser.browser.internal.rpc.ImeCaretRectChanged;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeCommitTextRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeSetCompositionRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeStub;
import com.teamdev.jxbrowser.browser.internal.rpc.ImeTextSpan;
import com.teamdev.jxbrowser.event.Event;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.event.internal.EventSourceManager;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.ui.Rect;

import java.util.List;

/**
 * The input method of a browser's widget: the text a view composes with the platform's input
 * method goes to the page through it, and the page's caret and cancellations come back.
 */
public final class Ime {

    private final BrowserImpl browser;
    private final NewServiceConnection<ImeStub> rpc;
    private final EventSourceManager eventSourceManager;
    private volatile Rect caretPosition = Rect.of(0, 0, 0, 0);

    Ime(Connection connection, BrowserImpl browser) {
        checkNotNull(connection);
        checkNotNull(browser);
        this.browser = browser;
        this.rpc = new NewServiceConnection<>(browser.id(), connection, ImeStub::new);
        this.eventSourceManager = new EventSourceManager();
        this.eventSourceManager.addEventSource(rpc);
        on(ImeCaretRectChanged.class, event -> caretPosition = event.getNewRect());
    }

    /**
     * A span of the composed text from {@code start} to {@code end}, underlined thick or thin.
     */
    public static ImeTextSpan createTextSpan(int start, int end, boolean thick) {
        return ImeTextSpan.newBuilder()
                          .setStart(start)
                          .setEnd(end)
                          .setThick(thick)
                          .build();
    }

    public <E extends Event> Subscription on(Class<E> eventClass, Observer<E> observer) {
        return eventSourceManager.on(eventClass, observer);
    }

    /**
     * Inserts the composed text into the page and ends the composition.
     */
    public void commitText(String text) {
        checkNotNull(text);
        rpc.invoke(rpc.stub()::commitText, ImeCommitTextRequest.newBuilder()
                                                               .setBrowserId(browser.id())
                                                               .setText(text)
                                                               .build());
    }

    /**
     * Shows the text being composed in the page, with the caret at its end.
     */
    public void setComposition(String text, List<ImeTextSpan> textSpans) {
        checkNotNull(text);
        checkNotNull(textSpans);
        rpc.invoke(rpc.stub()::setComposition, ImeSetCompositionRequest.newBuilder()
                                                                       .setBrowserId(browser.id())
                                                                       .setText(text)
                                                                       .addAllTextSpans(textSpans)
                                                                       .setStart(text.length())
                                                                       .setEnd(text.length())
                                                                       .build());
    }

    /**
     * The caret of the text being composed, where the page last put it.
     */
    public Rect getCaretPosition() {
        return caretPosition;
    }

    /**
     * The text selected in the page's focused frame.
     */
    public String getSelectedText() {
        return browser.focusedFrame().map(Frame::selectionAsText).orElse("");
    }

    /**
     * Cancels the text being composed, leaving the page as it was before the composition.
     */
    public void cancelComposition() {
        rpc.invoke(rpc.stub()::cancelComposition, browser.id());
    }
}
