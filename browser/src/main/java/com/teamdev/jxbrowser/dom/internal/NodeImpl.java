package com.teamdev.jxbrowser.dom.internal;

import com.teamdev.jxbrowser.dom.Node;
import com.teamdev.jxbrowser.dom.NodeType;
import com.teamdev.jxbrowser.dom.XPathResult;
import com.teamdev.jxbrowser.dom.XPathResultType;
import com.teamdev.jxbrowser.dom.event.internal.EventTargetImpl;
import com.teamdev.jxbrowser.dom.event.internal.rpc.EventTargetInfo;
import com.teamdev.jxbrowser.dom.internal.rpc.ChildRequest;
import com.teamdev.jxbrowser.dom.internal.rpc.EvaluateRequest;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfo;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeStub;
import com.teamdev.jxbrowser.dom.internal.rpc.SetStringRequest;
import com.teamdev.jxbrowser.internal.rpc.NewServiceConnection;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * A node of a frame's document, kept by the engine.
 */
public class NodeImpl extends EventTargetImpl implements Node {

    private final NewServiceConnection<NodeStub> rpc;

    NodeImpl(Connection connection, DomContext domContext, NodeInfo nodeInfo) {
        super(connection, domContext, nodeInfo);
        this.rpc = new NewServiceConnection<>(target(), connection, NodeStub::new);
    }

    /**
     * The frame and node the engine's DOM services are asked with.
     */
    protected final EventTargetInfo target() {
        return EventTargetInfo.newBuilder().setFrameId(frameId()).setNodeId(nodeId()).build();
    }

    @Override
    public String nodeName() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getNodeName, target()).getValue();
    }

    @Override
    public String nodeValue() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getNodeValue, target()).getValue();
    }

    @Override
    public void nodeValue(String value) {
        checkNotNull(value);
        checkNotClosed();
        rpc.invoke(rpc.stub()::setNodeValue, setString(value));
    }

    @Override
    public NodeType type() {
        return NodeType.forNumber(nodeInfo().getNodeTypeValue());
    }

    @Override
    public Optional<Node> parent() {
        checkNotClosed();
        return Optional.ofNullable(domContext().toNode(rpc.invoke(rpc.stub()::getParent, target())));
    }

    @Override
    public List<Node> children() {
        checkNotClosed();
        return Collections.unmodifiableList(domContext().toNodes(
                rpc.invoke(rpc.stub()::getChildren, target()).getNodeInfoList()));
    }

    @Override
    public Optional<Node> nextSibling() {
        checkNotClosed();
        return Optional.ofNullable(
                domContext().toNode(rpc.invoke(rpc.stub()::getNextSibling, target())));
    }

    @Override
    public Optional<Node> previousSibling() {
        checkNotClosed();
        return Optional.ofNullable(
                domContext().toNode(rpc.invoke(rpc.stub()::getPreviousSibling, target())));
    }

    @Override
    public void click() {
        checkNotClosed();
        rpc.invoke(rpc.stub()::click, target());
    }

    @Override
    public boolean insertChild(Node newChild, Node referenceChild) {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::insertChild, child(newChild, referenceChild)).getValue();
    }

    @Override
    public boolean replaceChild(Node newChild, Node oldChild) {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::replaceChild, child(newChild, oldChild)).getValue();
    }

    @Override
    public boolean removeChild(Node child) {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::removeChild, child(child, null)).getValue();
    }

    @Override
    public boolean appendChild(Node newChild) {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::appendChild, child(newChild, null)).getValue();
    }

    @Override
    public String textContent() {
        checkNotClosed();
        return rpc.invoke(rpc.stub()::getTextContent, target()).getValue();
    }

    @Override
    public void textContent(String textContent) {
        checkNotNull(textContent);
        checkNotClosed();
        rpc.invoke(rpc.stub()::setTextContent, setString(textContent));
    }

    @Override
    public XPathResult evaluate(String xPathExpression) {
        return evaluate(xPathExpression, XPathResultType.ANY);
    }

    @Override
    public XPathResult evaluate(String xPathExpression, XPathResultType type) {
        checkNotNull(xPathExpression);
        checkNotNull(type);
        checkNotClosed();
        com.teamdev.jxbrowser.dom.internal.rpc.XPathResult result =
                rpc.invoke(rpc.stub()::evaluate, EvaluateRequest.newBuilder()
                        .setNode(target())
                        .setExpression(xPathExpression)
                        .setTypeValue(type.getNumber())
                        .build());
        List<Node> nodes = Collections.unmodifiableList(domContext().toNodes(result.getNodeList()));
        return new XPathResult() {
            @Override
            public XPathResultType type() {
                return XPathResultType.forNumber(result.getTypeValue());
            }

            @Override
            public double asNumber() {
                return result.getNumberValue();
            }

            @Override
            public String asString() {
                return result.getStringValue();
            }

            @Override
            public boolean asBoolean() {
                return result.getBooleanValue();
            }

            @Override
            public Optional<Node> singleNode() {
                return nodes.stream().findFirst();
            }

            @Override
            public List<Node> nodes() {
                return nodes;
            }
        };
    }

    protected final SetStringRequest setString(String value) {
        return SetStringRequest.newBuilder().setNode(target()).setValue(value).build();
    }

    private ChildRequest child(Node child, Node reference) {
        checkNotNull(child);
        ChildRequest.Builder request = ChildRequest.newBuilder()
                .setNode(target())
                .setChild(((NodeImpl) child).nodeId());
        if (reference != null) {
            request.setReference(((NodeImpl) reference).nodeId());
        }
        return request.build();
    }
}
