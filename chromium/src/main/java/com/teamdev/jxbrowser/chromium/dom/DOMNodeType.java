package com.teamdev.jxbrowser.chromium.dom;

/**
 * The kind of a DOM node, by the page's node type numbers.
 */
public enum DOMNodeType {
    ElementNode(1),
    AttributeNode(2),
    TextNode(3),
    CDataSectionNode(4),
    EntityReferenceNode(5),
    EntityNode(6),
    ProcessingInstructionNode(7),
    CommentNode(8),
    DocumentNode(9),
    DocumentTypeNode(10),
    DocumentFragmentNode(11),
    NotationNode(12);

    private final long value;

    DOMNodeType(long value) {
        this.value = value;
    }

    public static DOMNodeType valueOf(long value) {
        for (DOMNodeType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unsupported value: " + value);
    }
}
