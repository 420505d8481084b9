package com.teamdev.jxbrowser.view.compose.internal.dnd

import com.teamdev.jxbrowser.browser.internal.rpc.DropData

/**
 * The state shared by the drag handler and the drop target of one browser view.
 */
internal class DragAndDropContext {

    /**
     * The drag that the browser started and that is not finished yet, if any.
     */
    var dragAction: DragAction? = null
}

/**
 * A drag started by the browser: the data it drags and the image it shows.
 */
internal class DragAction(val dropData: DropData, val dragImage: DragImage?)
