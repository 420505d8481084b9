package com.teamdev.jxbrowser.dom.internal;

import com.teamdev.jxbrowser.dom.Document;
import com.teamdev.jxbrowser.dom.Element;
import com.teamdev.jxbrowser.dom.Node;
import com.teamdev.jxbrowser.dom.event.Event;
import com.teamdev.jxbrowser.dom.event.EventParams;
import com.teamdev.jxbrowser.dom.event.EventType;
import com.teamdev.jxbrowser.dom.event.KeyEvent;
import com.teamdev.jxbrowser.dom.event.KeyEventParams;
import com.teamdev.jxbrowser.dom.event.MouseEvent;
import com.teamdev.jxbrowser.dom.event.MouseEventParams;
import com.teamdev.jxbrowser.dom.event.internal.EventImpl;
import com.teamdev.jxbrowser.dom.event.internal.KeyEventImpl;
import com.teamdev.jxbrowser.dom.event.internal.MouseEventImpl;
import com.teamdev.jxbrowser.dom.internal.rpc.CreateEventRequest;
import com.teamdev.jxbrowser.dom.internal.rpc.CreateNodeRequest;
import com.teamdev.jxbrowser.dom.internal.rpc.DocumentStub;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfo;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.internal.rpc.EventId;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import java.util.Optional;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;
import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNullEmptyOrBlank;

/**
 * The document of a frame, kept by the engine.
 */
public final class DocumentImpl extends NodeImpl implements Document {

    private final NewServiceConnection<DocumentStub> rpc;

    DocumentImpl(Connection connection, DomContext domContext, NodeInfo nodeInfo) {
        super(connection, domContext, nodeInfo);
        this.rpc = new NewServiceConnection<>(frameId(), connection, DocumentStub::new);
    }

    @Override
    public Frame frame() {
        return domContext().frame();
    }

    @Override
    public Optional<Element> documentElement() {
        checkNotClosed();
        return Optional.ofNullable(
                domContext().toElement(rpc.invoke(rpc.stub()::getDocumentElement, frameId())));
    }

    @Override
    public Element createElement(String tagName) {
        checkNotNullEmptyOrBlank(tagName);
        checkNotClosed();
        return domContext().toElement(rpc.invoke(rpc.stub()::createElement, node(tagName)));
    }

    @Override
    public Node createTextNode() {
        return createTextNode("");
    }

    @Override
    public Node createTextNode(String data) {
        checkNotNull(data);
        checkNotClosed();
        return domContext().toNode(rpc.invoke(rpc.stub()::createTextNode, node(data)));
    }

    @Override
    public Event createEvent(EventType type, EventParams params) {
        EventId id = createEvent(type, CreateEventRequest.newBuilder().setEvent(
                (com.teamdev.jxbrowser.dom.event.internal.rpc.EventParams) params));
        return new EventImpl<>(domContext(), id, type, params);
    }

    @Override
    public MouseEvent createMouseEvent(EventType type, MouseEventParams params) {
        EventId id = createEvent(type, CreateEventRequest.newBuilder().setMouseEvent(
                (com.teamdev.jxbrowser.dom.event.internal.rpc.MouseEventParams) params));
        return new MouseEventImpl(domContext(), id, type, params);
    }

    @Override
    public KeyEvent createKeyUpEvent(KeyEventParams params) {
        return createKeyEvent(EventType.KEY_UP, params);
    }

    @Override
    public KeyEvent createKeyDownEvent(KeyEventParams params) {
        return createKeyEvent(EventType.KEY_DOWN, params);
    }

    @Override
    public KeyEvent createKeyPressEvent(KeyEventParams params) {
        return createKeyEvent(EventType.KEY_PRESS, params);
    }

    @Override
    public String baseUri() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getBaseUri, frameId()).getValue();
    }

    private KeyEvent createKeyEvent(EventType type, KeyEventParams params) {
        EventId id = createEvent(type, CreateEventRequest.newBuilder().setKeyEvent(
                (com.teamdev.jxbrowser.dom.event.internal.rpc.KeyEventParams) params));
        return new KeyEventImpl(domContext(), id, type, params);
    }

    private EventId createEvent(EventType type, CreateEventRequest.Builder request) {
        checkNotNull(type);
        checkNotClosed();
        return rpc.invoke(rpc.stub()::createEvent, request
                .setFrameId(frameId())
                .setType((com.teamdev.jxbrowser.dom.event.internal.rpc.EventType) type)
                .build());
    }

    private CreateNodeRequest node(String value) {
        return CreateNodeRequest.newBuilder().setFrameId(frameId()).setValue(value).build();
    }
}
