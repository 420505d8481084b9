package com.teamdev.jxbrowser.dsl.ui

import com.teamdev.jxbrowser.ui.Point
import com.teamdev.jxbrowser.ui.TouchPoint

/**
 * The [TouchPoint] constructor.
 */
fun TouchPoint(
        id: Int,
        state: com.teamdev.jxbrowser.ui.event.internal.rpc.TouchPoint.State,
        positionInScreen: Point,
        positionInWidget: Point = Point.empty(),
        force: Float = 0.0f,
        radiusX: Float = 0.0f,
        radiusY: Float = 0.0f,
        rotationAngle: Float = 0.0f
): TouchPoint =
        TouchPoint.newBuilder(id, positionInScreen, state)
                .positionInWidget(positionInWidget)
                .force(force)
                .radiusX(radiusX)
                .radiusY(radiusY)
                .rotationAngle(rotationAngle)
                .build()
