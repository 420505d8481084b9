/*
 * Turns NodeInfo protos received over the connection into DOM wrapper objects for one frame,
 * reusing a registered wrapper for the same node instead of creating a second one. Wrappers enter
 * the registry through addEventTarget and leave it through removeEventTarget, and
 * existingEventTarget searches that registry by node id, tag name and node type. Each conversion
 * picks a document, element or plain node wrapper from the node type, and a zero node id yields
 * null. Closing the context closes every registered target before the context itself.
 */
package com.teamdev.jxbrowser.dom.internal;

import com.teamdev.jxbrowser.dom.Document;
import com.teamdev.jxbrowser.dom.Element;
import com.teamdev.jxbrowser.dom.Node;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeType;
import com.teamdev.jxbrowser.dom.event.internal.EventTargetImpl;
import com.teamdev.jxbrowser.dom.internal.rpc.NodeInfo;
import com.teamdev.jxbrowser.frame.internal.FrameImpl;
import com.teamdev.jxbrowser.internal.CloseableImpl;
import com.teamdev.jxbrowser.internal.Wrappers;
import com.teamdev.jxbrowser.internal.rpc.transport.Connection;
import com.teamdev.jxbrowser.internal.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Responsible for providing a API for mapping protos into RPC-DOM API objects taking into account
 * the context of the object creation.
 */
public final class DomContext extends CloseableImpl {

    /**
     * The connection for performing RPC communication.
     */
    private final Connection connection;

    /**
     * The current browsing context.
     */
    private final FrameImpl frame;

    /**
     * The set of all known event targets.
     */
    private final Set<EventTargetImpl> eventTargets;

    /**
     * @param connection The RPC connection between Java and native part of RPC DOM API.
     * @param frame      The backing browsing {@link Frame} for this context.
     */
    public DomContext(Connection connection, FrameImpl frame) {
        this.connection = connection;
        this.frame = frame;
        // A copy-on-write set lets lookups and the close loop iterate over a snapshot while
        // targets are added or removed by other calls.
        this.eventTargets = new CopyOnWriteArraySet<>();
    }

    /**
     * @return The backing browsing {@link Frame}.
     */
    public Connection connection() {
        return connection;
    }

    public FrameImpl frame() {
        return frame;
    }

    /**
     * Adds the specified event target for maintaining lifecycle.
     */
    public void addEventTarget(EventTargetImpl eventTarget) {
        eventTargets.add(eventTarget);
    }

    /**
     * Removes the specified event target.
     */
    public void removeEventTarget(EventTargetImpl eventTarget) {
        eventTargets.remove(eventTarget);
    }

    /** {@inheritDoc} */
    @Override
    public void close() {
        // Targets are closed before super.close, so they are shut down while the context is still
        // open.
        eventTargets.forEach(EventTargetImpl::close);
        super.close();
    }

    /**
     * Converts the specified Iterable of {@link NodeInfo} into a List of {@link com.teamdev.jxbrowser.dom.Node}.
     */
    List<Node> toNodes(Iterable<NodeInfo> nodeInfos) {
        Preconditions.checkNotNull(nodeInfos);
        List<Node> result = new ArrayList<>();
        // Each entry goes through toNode, so zero-id entries become null list items and known
        // nodes reuse their registered wrappers.
        nodeInfos.spliterator().forEachRemaining(nodeInfo -> result.add(toNode(nodeInfo)));
        return result;
    }

    /**
     * Converts the specified Iterable of {@link NodeInfo} into a List of {@link Element}.
     */
    List<Element> toElements(Iterable<NodeInfo> nodeInfos) {
        Preconditions.checkNotNull(nodeInfos);
        List<Element> result = new ArrayList<>();
        // Unlike toNodes, every non-zero entry must be an element node, and any other type fails
        // the precondition in toElement.
        nodeInfos.spliterator().forEachRemaining(nodeInfo -> result.add(toElement(nodeInfo)));
        return result;
    }

    public Document toDocument(NodeInfo nodeInfo) {
        Preconditions.checkNotNull(nodeInfo);
        // A new DocumentImpl is built only when no registered target matches, and the result is
        // passed through Wrappers.unwrap with Document as the target type.
        EventTargetImpl eventTarget =
                existingEventTarget(nodeInfo).orElseGet(() -> new DocumentImpl(connection, this,
                                                                               nodeInfo));
        return Wrappers.unwrap(eventTarget, Document.class);
    }

    /**
     * Converts the specified {@link NodeInfo} into {@link Node}.
     */
    public Node toNode(NodeInfo nodeInfo) {
        Preconditions.checkNotNull(nodeInfo);
        // Node id 0 is treated as no node, so null is returned instead of a wrapper.
        if (nodeInfo.getNodeId().getValue() == 0) {
            return null;
        }
        // Documents and elements go to their own converters so they get a DocumentImpl or an
        // ElementImpl, and every other node type falls back to a NodeImpl.
        if (nodeInfo.getNodeType() == NodeType.DOCUMENT_NODE) {
            return toDocument(nodeInfo);
        }
        if (nodeInfo.getNodeType() == NodeType.ELEMENT_NODE) {
            return toElement(nodeInfo);
        }
        EventTargetImpl eventTarget =
                existingEventTarget(nodeInfo).orElseGet(() -> new NodeImpl(connection, this,
                                                                           nodeInfo));
        return Wrappers.unwrap(eventTarget, Node.class);
    }

    /**
     * Converts the specified {@link NodeInfo} into {@link Element}.
     */
    public Element toElement(NodeInfo nodeInfo) {
        Preconditions.checkNotNull(nodeInfo);
        if (nodeInfo.getNodeId().getValue() == 0) {
            return null;
        }
        // Checked after the zero-id test, so a zero-id node returns null even if its type is not
        // ELEMENT_NODE.
        checkNodeIsElement(nodeInfo);
        return Wrappers.unwrap(existingEventTarget(nodeInfo)
                                       .orElseGet(() -> new ElementImpl(connection, this, nodeInfo)),
                               ElementImpl.class);
    }

    private Optional<EventTargetImpl> existingEventTarget(NodeInfo nodeInfo) {
        // A target matches only when node id, tag name and node type are all equal, so the same id
        // with a different tag or type gets a new wrapper.
        Predicate<EventTargetImpl> eventTargetPredicate = target -> {
            NodeInfo targetNodeInfo = target.nodeInfo();
            return targetNodeInfo.getNodeId()
                                 .equals(nodeInfo.getNodeId()) &&
                   targetNodeInfo.getTagName()
                                 .equals(nodeInfo.getTagName()) &&
                   targetNodeInfo.getNodeType()
                                 .equals(nodeInfo.getNodeType());
        };
        Optional<EventTargetImpl> existingTarget = eventTargets.stream()
                                                               .filter(eventTargetPredicate)
                                                               .findFirst();
        if (existingTarget.isPresent()) {
            // A matched target whose own id value is 0 takes the JS object id and the newer
            // NodeInfo from the incoming proto, while a target with a non-zero id keeps its stored
            // info.
            if (existingTarget.get()
                              .id()
                              .getValue() == 0) {
                existingTarget.get()
                              .id(nodeInfo.getJsObjectId());
                existingTarget.get()
                              .setNodeInfo(nodeInfo);
            }
            return existingTarget;
        }
        return Optional.empty();
    }

    private void checkNodeIsElement(NodeInfo nodeInfo) {
        Preconditions.checkNotNull(nodeInfo);
        Preconditions.checkArgument(nodeInfo.getNodeType() == NodeType.ELEMENT_NODE);
    }

    private enum Tag {
        FORM("form"),
        SELECT("select"),
        OPTION("option"),
        INPUT("input"),
        TEXT_AREA("textarea"),
        FRAME("frame"),
        IFRAME("iframe");

        private final String tagName;

        Tag(String tagName) {
            this.tagName = tagName;
        }

        private String tagName() {
            return tagName;
        }

        /**
         * Matching ignores case, so "IFRAME" gives IFRAME, and a name that matches no constant
         * gives an empty Optional.
         */
        private static Optional<Tag> from(String tagName) {
            return Stream.of(values())
                         .filter(value -> value.tagName()
                                               .equalsIgnoreCase(tagName))
                         .findFirst();
        }
    }
}
