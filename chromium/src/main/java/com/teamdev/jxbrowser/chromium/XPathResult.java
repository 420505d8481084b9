package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.dom.DOMNode;
import com.teamdev.jxbrowser.chromium.dom.internal.DOMFactory;
import com.teamdev.jxbrowser.chromium.dom.internal.NodeInfo;
import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.GetXPathRequestResultMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the result of evaluating expressions in the XPath. This could be a scalar
 * value, such as a number, boolean or string. Also it could be a node or a list of nodes.
 */
public class XPathResult {

    /**
     * Each getNextItem call returns a new item that fetches nothing until getNode is called. The
     * item holds no state of its own: its error queries read the enclosing result.
     */
    final class ResultIterator implements XPathIterator {
        @Override
        public final XPathIteratorItem getNextItem() {
            return new XPathIteratorItem() {
                @Override
                public DOMNode getNode() {
                    // Every getNode call posts its own NEXT_ITEM request and caches nothing, so
                    // calling it twice on one item makes two requests.
                    GetXPathRequestResultMessage response = channel.post(
                            createRequest(RequestType.NEXT_ITEM));
                    // Overwrites the shared error, so the result's isError reflects this request
                    // only.
                    errorMessage = response.getErrorMsg();
                    return factory.createNode(NodeInfo.getNodeInfo(response.getNextItem()));
                }

                @Override
                public boolean isError() {
                    // Reports the error of the most recent request made through the enclosing
                    // result, which may not be this item's request.
                    return getResult().isError();
                }

                @Override
                public String getErrorMessage() {
                    return getResult().getErrorMessage();
                }
            };
        }

        private XPathResult getResult() {
            return XPathResult.this;
        }
    }

    /**
     * A negative value marks an invalid result. Zero and above count as valid. Every getter checks
     * this first and returns a default without posting anything.
     */
    private final long resultPtr;
    private final Channel channel;
    private final DOMFactory factory;
    private final XPathIterator iterator;
    /**
     * Replaced after every posted request. isError calls isEmpty on it, so the constructor must
     * not be given null.
     */
    private String errorMessage;
    /**
     * Lazily filled cache. An empty list is treated as "not fetched yet", so a snapshot with no
     * nodes is requested again on every call.
     */
    private List<DOMNode> snapshotNodes;

    public XPathResult(Channel channel, DOMFactory factory, long resultPtr, String errorMessage) {
        this.channel = channel;
        this.factory = factory;
        this.resultPtr = resultPtr;
        this.errorMessage = errorMessage;
        snapshotNodes = new ArrayList<DOMNode>();
        // One iterator per result; getIterator always hands out this same instance.
        iterator = new ResultIterator();
    }

    /**
     * Returns type of the XPath 1.0 results.
     *
     * @return result type
     * @see XPathResultType
     */
    public XPathResultType getResultType() {
        if (!isValid()) {
            return null;
        }
        GetXPathRequestResultMessage response = channel.post(
                createRequest(RequestType.RESULT_TYPE));
        errorMessage = response.getErrorMsg();
        return XPathResultType.from(response.getResultType());
    }

    /**
     * Returns number value of the result. It could be any numeric value, that can be represented as
     * 64-bit.
     *
     * @return number value
     */
    public double getNumber() {
        if (!isValid()) {
            return 0;
        }
        GetXPathRequestResultMessage response = channel.post(
                createRequest(RequestType.NUMBER_VALUE));
        errorMessage = response.getErrorMsg();
        return response.getNumberValue();
    }

    /**
     * Returns {@code true} if value of the result is number, otherwise returns {@code false}.
     *
     * @return {@code true} if number value otherwise {@code false}
     */
    public boolean isNumber() {
        // Each is-query posts a RESULT_TYPE request and so also replaces errorMessage.
        return getResultType() == XPathResultType.NUMBER_TYPE ? true : false;
    }

    /**
     * Returns string value of the result.
     *
     * @return string value
     */
    public String getString() {
        if (!isValid()) {
            return "";
        }
        GetXPathRequestResultMessage response = channel.post(
                createRequest(RequestType.STRING_VALUE));
        errorMessage = response.getErrorMsg();
        return response.getStringValue();
    }

    /**
     * Returns {@code true} if value of the result is string, otherwise returns {@code false}.
     *
     * @return {@code true} if string value otherwise {@code false}
     */
    public boolean isString() {
        return getResultType() == XPathResultType.STRING_TYPE ? true : false;
    }

    /**
     * Returns boolean value of the result.
     *
     * @return boolean value
     */
    public boolean getBoolean() {
        if (!isValid()) {
            return false;
        }
        GetXPathRequestResultMessage response = channel.post(
                createRequest(RequestType.BOOLEAN_VALUE));
        errorMessage = response.getErrorMsg();
        return response.getBooleanValue();
    }

    /**
     * Returns {@code true} if value of the result is boolean, otherwise returns {@code false}.
     *
     * @return {@code true} if boolean value otherwise {@code false}
     */
    public boolean isBoolean() {
        return getResultType() == XPathResultType.BOOLEAN_TYPE ? true : false;
    }

    /**
     * Returns single node as a result.
     *
     * @return result in the node
     */
    public DOMNode getSingleNode() {
        if (!isValid()) {
            return null;
        }
        GetXPathRequestResultMessage response = channel.post(
                createRequest(RequestType.SINGLE_NODE_VALUE));
        errorMessage = response.getErrorMsg();
        return factory.createNode(NodeInfo.getNodeInfo(response.getSingleNodeValue()));
    }

    /**
     * Returns {@code true} if type of the result is single node, otherwise returns {@code false}.
     *
     * @return {@code true} if single node otherwise {@code false}
     */
    public boolean isSingleNode() {
        // getResultType runs twice here, which is two round trips and two error updates.
        return getResultType() == XPathResultType.FIRST_ORDERED_NODE_TYPE
                || getResultType() == XPathResultType.ANY_UNORDERED_NODE_TYPE
                   ? true
                   : false;
    }

    /**
     * Returns iterator of the result.
     *
     * @return iterator of the result
     * @see XPathIterator
     */
    public XPathIterator getIterator() {
        // isIterator costs up to two RESULT_TYPE requests before the iterator is returned.
        if (!isValid() || !isIterator()) {
            return null;
        }
        return iterator;
    }

    /**
     * Returns {@code true} if type of the result is iterator, otherwise returns {@code false}.
     *
     * @return {@code true} if iterator otherwise {@code false}
     */
    public boolean isIterator() {
        return getResultType() == XPathResultType.ORDERED_NODE_ITERATOR_TYPE
               || getResultType() == XPathResultType.UNORDERED_NODE_ITERATOR_TYPE
                  ? true
                  : false;
    }

    /**
     * Returns snapshot of nodes found by the xpath query.
     *
     * @return snapshot of nodes
     */
    public List<DOMNode> getSnapshotNodes() {
        // Returns the field itself rather than a copy. For an invalid result it is always the
        // empty ArrayList from the constructor, and changes a caller makes to it show up in later
        // calls.
        if (!isValid()) {
            return snapshotNodes;
        }
        if (snapshotNodes.isEmpty()) {
            GetXPathRequestResultMessage response = channel.post(
                    createRequest(RequestType.SNAPSHOT_NODES));
            errorMessage = response.getErrorMsg();
            snapshotNodes = factory.createNodes(NodeInfo.getNodeInfos(response.getSnapshotNodes()));
        }
        return snapshotNodes;
    }

    /**
     * Returns {@code true} if current result type is a set of snapshot nodes, otherwise returns
     * {@code false}.
     *
     * @return {@code true} if snapshot of nodes otherwise {@code false}
     */
    public boolean isSnapshotNodes() {
        return getResultType() == XPathResultType.ORDERED_NODE_SNAPSHOT_TYPE
               || getResultType() == XPathResultType.UNORDERED_NODE_SNAPSHOT_TYPE
                  ? true
                  : false;
    }

    /**
     * Returns {@code true} if XPath query has error otherwise {@code false}.
     *
     * @return {@code true} if XPath query has error otherwise {@code false}
     */
    public boolean isError() {
        // An empty message means no error.
        return !errorMessage.isEmpty() ? true : false;
    }

    /**
     * Gets error message generated by the XPath query. The message is empty if result does not
     * have error.
     *
     * @return error message generated by the XPath query
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    private boolean isValid() {
        return resultPtr >= 0 ? true : false;
    }

    private GetXPathRequestResultMessage createRequest(RequestType type) {
        // Each request carries a fresh UID and the native result pointer, so requests for
        // different results do not mix.
        return new GetXPathRequestResultMessage(MessageUIDGenerator.generate(), resultPtr,
                type.getValue());
    }

    /**
     * These numbers are sent over the channel and must match what the receiving side expects.
     * Renumbering or reordering changes the protocol.
     */
    enum RequestType {
        RESULT_TYPE(0),
        NUMBER_VALUE(1),
        BOOLEAN_VALUE(2),
        STRING_VALUE(3),
        SINGLE_NODE_VALUE(4),
        NEXT_ITEM(5),
        SNAPSHOT_NODES(6);

        private final int value;

        RequestType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

}
