/*
 * Converts a drag image received as an RPC point and bitmap into Compose types at construction, so
 * both properties are ready to read.
 */
package com.teamdev.jxbrowser.view.compose.internal.dnd

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import com.teamdev.jxbrowser.ui.internal.rpc.Bitmap
import com.teamdev.jxbrowser.ui.internal.rpc.Point
import com.teamdev.jxbrowser.view.compose.graphics.toBufferedImage

/**
 * Stores information about a drag image.
 */
public class DragImage internal constructor(protoOffset: Point, bitmap: Bitmap) {

    /**
     * The offset value of this image.
     */
    public val offset: Offset

    /**
     * Drag image.
     */
    public val image: ImageBitmap

    init {
        offset = Offset(protoOffset.x.toFloat(), protoOffset.y.toFloat())
        // The RPC bitmap goes through an AWT BufferedImage, because toComposeImageBitmap converts
        // from that type.
        image = bitmap.toBufferedImage().toComposeImageBitmap()
    }
}
