package com.teamdev.jxbrowser;

import org.w3c.dom.Node;

/**
 * Each action has a document-wide form and a form that takes a DOM Node. The can... methods report
 * whether the matching action is currently possible.
 */
public interface ClipboardSupport {

    /**
     * Cut document or HTML element content to clipboard.
     */
    public void cutSelection();


    /**
     * Cut HTML element content to clipboard.
     * @param element specified HTML element
     */
    public void cutSelection( final Node element);

    /**
     * Check for capacity to cut
     */
    public boolean canCutSelection();



    /**
     * Copy document or HTML element content to clipboard.
     */
    public void copySelectionToClipboard();


    /**
     * Copy HTML element content to clipboard.
     * @param element specified HTML element
     */
    public void copySelectionToClipboard( final Node element);


    /**
     * Check for capacity to copy
     */
    public boolean canCopySelection();




    /**
     * Pase clipboard to document.
     */
    public void pasteClipboardContent();


    /**
     * Pase clipboard to HTML element content.
     * @param element specified HTML element
     */
    public void pasteClipboardContent( final Node element);


    /**
     * Check for capacity to paste
     */
    public boolean canPasteClipboardContent();





    /**
     * Delete document selection.
     */
    public void deleteSelection();

    /**
     * Delete HTML element selection.
     * @param element specified HTML element
     */
    public void deleteSelection(final Node element);




    /**
     * Select all document content.
     */
    public void selectAll();

    /**
     * Select all HTML element content.
     * @param element specified HTML element
     */
    public void selectAll(final Node element);

    /**
     * Check allowing document content selection.
     * @return True if document content selection is allowed.
     */
    public boolean canSelection();


    /**
     * Setups document to display selection.
     */
    public void setDisplaySelection();

    /**
     * Setups HTML element to display selection.
     * @param element specified HTML element
     */
    public void setDisplaySelection(final Node element);
}
