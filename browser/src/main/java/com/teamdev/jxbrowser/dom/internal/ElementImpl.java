package com.teamdev.jxbrowser.dom.internal;

import com.teamdev.jxbrowser.dom.Element;
import com.teamdev.jxbrowser.dom.internal.rpc.AttributeRequest;
import com.teamdev.jxbrowser.dom.internal.rpc.ElementStub;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfo;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.ui.Rect;
import java.util.Collections;
import java.util.Map;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * An element of a frame's document, kept by the engine.
 */
public class ElementImpl extends NodeImpl implements Element {

    private final NewServiceConnection<ElementStub> rpc;

    ElementImpl(Connection connection, DomContext domContext, NodeInfo nodeInfo) {
        super(connection, domContext, nodeInfo);
        this.rpc = new NewServiceConnection<>(target(), connection, ElementStub::new);
    }

    private AttributeRequest attribute(String name) {
        checkNotNull(name);
        checkNotClosed();
        return AttributeRequest.newBuilder().setNode(target()).setName(name).build();
    }

    @Override
    public String attributeValue(String name) {
        return rpc.invoke(rpc.stub()::getAttribute, attribute(name)).getValue();
    }

    @Override
    public void putAttribute(String name, String value) {
        checkNotNull(value);
        rpc.invoke(rpc.stub()::putAttribute, attribute(name).toBuilder().setValue(value).build());
    }

    @Override
    public void removeAttribute(String name) {
        rpc.invoke(rpc.stub()::removeAttribute, attribute(name));
    }

    @Override
    public boolean hasAttribute(String name) {
        return rpc.invoke(rpc.stub()::hasAttribute, attribute(name)).getValue();
    }

    @Override
    public Map<String, String> attributes() {
        checkNotClosed();
        return Collections.unmodifiableMap(
                rpc.invoke(rpc.stub()::getAttributes, target()).getAttributeMap());
    }

    @Override
    public String innerHtml() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getInnerHtml, target()).getValue();
    }

    @Override
    public boolean innerHtml(String html) {
        checkNotNull(html);
        checkNotClosed();
        return rpc.invoke(rpc.stub()::setInnerHtml, setString(html)).getValue();
    }

    @Override
    public String innerText() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getInnerText, target()).getValue();
    }

    @Override
    public boolean innerText(String text) {
        checkNotNull(text);
        checkNotClosed();
        return rpc.invoke(rpc.stub()::setInnerText, setString(text)).getValue();
    }

    @Override
    public Rect boundingClientRect() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getBoundingClientRect, target());
    }
}
