package com.teamdev.jxbrowser.view.compose.dnd

/**
 * The drag and drop options of a browser view.
 *
 * @property dragAndDropEnabled whether the content of the web page can be dragged and dropped
 * @property externalDragEnabled whether content can be dragged from and to other applications
 */
public data class DragAndDropOptions(
    public val dragAndDropEnabled: Boolean = true,
    public val externalDragEnabled: Boolean = true,
)
