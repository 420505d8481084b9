package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.dom.Document;
import com.teamdev.jxbrowser.dom.PointInspection;
import com.teamdev.jxbrowser.ui.Point;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

/**
 * Represents a HTML frame (i.e. &lt;frame&gt;, &lt;iframe&gt; or main document).
 */
public interface Frame {

    Browser browser();

    boolean isMain();

    /**
     * Empty when the parent id reported by the render process has no registered frame.
     */
    Optional<Frame> parent();

    List<Frame> children();

    String selectionAsText();

    String selectionAsHtml();

    boolean hasSelection();

    /**
     * Empty when the render process reports node id 0, meaning the frame has no document.
     */
    Optional<Document> document();

    String name();

    String html();

    /**
     * Loads HTML document from the given {@code url}.
     */
    void loadUrl(String url);

    /**
     * Loads HTML document from given {@code html} string.
     */
    void loadHtml(String html);

    void loadHtml(LoadHtmlParams params);

    void loadData(LoadDataParams params);

    /**
     * Executes the given JavaScript and returns the result.
     */
    @Nullable
    <T> T executeJavaScript(String javaScript);

    /**
     * Asynchronous variant: returns without a result and later passes the converted value to
     * callback.
     */
    void executeJavaScript(String javaScript, Consumer<?> callback);

    boolean execute(EditorCommand command);

    boolean isCommandEnabled(EditorCommand.Name commandName);

    /**
     * Inspects the given point in the frame and returns the inspection result.
     */
    PointInspection inspect(Point location);

    /**
     * Inspects the given point.
     *
     * @see #inspect(Point)
     */
    PointInspection inspect(int x, int y);

    void print();
}
